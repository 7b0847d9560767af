package io.github.quavotor.gearworks.level;

import java.util.List;

/**
 * The price of a Level as a function of the Level: an energy price and,
 * per stage, a list of materials, all multiplied by {@code growth} per
 * Level.
 *
 * @param energy    the energy cost at Level 0
 * @param growth    how much the cost multiplies per Level; {@code 1} is
 *                  flat, {@code 1.1} is ten percent dearer each Level
 * @param stages    the stages, lowest {@code from} first, starting at 0
 */
public record CostCurve<M>(long energy, double growth, List<Stage<M>> stages) {

    public CostCurve {
        stages = List.copyOf(stages);
        if (energy < 0 || !(growth >= 1)) {
            throw new IllegalArgumentException(
                    "a cost grows from a non-negative base: " + energy + " × " + growth);
        }
        if (stages.isEmpty() || stages.getFirst().from() != 0) {
            throw new IllegalArgumentException("the first stage starts at Level 0");
        }
        for (int i = 1; i < stages.size(); i++) {
            if (stages.get(i).from() <= stages.get(i - 1).from()) {
                throw new IllegalArgumentException("the stages start at rising Levels: " + stages);
            }
        }
    }

    /** The cost at {@code level}: the energy grows from Level 0, the
     *  material counts from the start of the stage that applies. */
    public Cost<M> at(int level) {
        Stage<M> stage = stages.getFirst();
        for (Stage<M> next : stages) {
            if (next.from() <= level) stage = next;
        }
        int steps = level - stage.from();
        var materials = stage.materials().stream()
                .map(m -> new Material<>(m.what(), (int) Math.min(Integer.MAX_VALUE, scaled(m.count(), steps)))).toList();
        return new Cost<>(scaled(energy, level), materials);
    }

    /** {@code base × growth^steps}, rounded up with a small tolerance
     *  for floating-point error, saturating at {@link Long#MAX_VALUE}. */
    private long scaled(long base, int steps) {
        double value = Math.ceil(base * Math.pow(growth, steps) - 1e-9);
        return value >= Long.MAX_VALUE ? Long.MAX_VALUE : (long) value;
    }

    /** From Level {@code from} on, a purchase asks these materials. */
    public record Stage<M>(int from, List<Material<M>> materials) {
        public Stage {
            materials = List.copyOf(materials);
        }
    }

    /** {@code count} of {@code what}. */
    public record Material<M>(M what, int count) {
    }

    /** What one purchase asks: the energy and the materials. */
    public record Cost<M>(long energy, List<Material<M>> materials) {
        public Cost {
            materials = List.copyOf(materials);
        }
    }
}
