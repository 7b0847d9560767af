package io.github.quavotor.gearworks.client;

// A slow cosine pulse for the suit's glow, breathing between DIM and full brightness.
final class GlowPulse {
	// Ticks per pulse.
	static final float PERIOD = 40f;
	// Lowest brightness of the pulse.
	static final float DIM = 0.35f;

	private GlowPulse() {
	}

	// DIM to 1; cos(0) = +1 is the crest.
	static float brightness(float ageInTicks) {
		float wave = (float) Math.cos(2 * Math.PI * ageInTicks / PERIOD);
		return DIM + (1 - DIM) * (wave + 1) / 2;
	}

	// White, with the brightness carried in the alpha.
	static int color(float ageInTicks) {
		return Math.round(brightness(ageInTicks) * 255) << 24 | 0x00_FF_FF_FF;
	}
}
