// Stand-in for Minecraft's GuiGraphicsExtractor.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/// Paints straight into an ARGB image: fills, AWT text (boxes when AWT has no fonts), items as lettered squares.
public class GuiGraphicsExtractor {
    private static boolean awtText = true;

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final BufferedImage image;
    private final Graphics2D g;
    private final Deque<Shape> clips = new ArrayDeque<>();
    /// The tooltip set during this frame, shown on top by [#extractDeferredTooltip].
    public @Nullable Tooltip tooltip;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    public BufferedImage image() {
        return image;
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    /// Moves the origin (screens draw labels relative to their panel).
    public void translate(int x, int y) {
        g.translate(x, y);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        if (shadow) {
            paintText(text, x + 1, y + 1, (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2));
        }
        paintText(text, x, y, color);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    private void paintText(String text, int x, int y, int color) {
        g.setColor(new Color(color, true));
        if (awtText) {
            try {
                g.drawString(text, x, y + 7);
                return;
            } catch (Throwable noFonts) {
                awtText = false;
            }
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                g.fillRect(x + i * Font.CHAR_WIDTH, y + 1, Font.CHAR_WIDTH - 1, 7);
            }
        }
    }

    /// An item as a 16x16 square coloured from its name, with the name's first letter.
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        String name = stack.getHoverName().getString();
        fill(x, y, x + 16, y + 16, 0xFF000000 | (name.hashCode() & 0x7F7F7F) + 0x202020);
        paintText(name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase(), x + 5, y + 4, 0xFFFFFFFF);
    }

    public void blitSprite(RenderPipeline pipeline, TextureAtlasSprite sprite, int x, int y, int width, int height,
            int tint) {
        // Fills a flat rectangle in the sprite's colour multiplied channel by channel by the tint,
        // where the game draws the sprite's texture.
        int color = sprite.color();
        int argb = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            argb |= (((color >>> shift) & 0xFF) * ((tint >>> shift) & 0xFF) / 255) << shift;
        }
        fill(x, y, x + width, y + height, argb);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        clips.push(g.getClip() == null ? new java.awt.Rectangle(0, 0, image.getWidth(), image.getHeight()) : g.getClip());
        g.clipRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        g.setClip(clips.pop());
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, ItemStack stack,
            int x, int y) {
        // The font and the tooltip image are ignored here, so only text lines are shown; the game
        // also draws the image part of a tooltip.
        tooltip = new Tooltip(List.copyOf(lines), stack, x, y);
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        setTooltipForNextFrame(font, Screen.getTooltipFromItem(Minecraft.getInstance(), stack),
                stack.getTooltipImage(), stack, x, y);
    }

    public void setComponentTooltipForNextFrame(Font font, List<? extends Component> lines, int x, int y) {
        tooltip = new Tooltip(List.copyOf(lines), ItemStack.EMPTY, x, y);
    }

    /// Paints the tooltip set this frame, if any, as a dark box beside the cursor.
    public void extractDeferredTooltip(Font font) {
        if (tooltip == null) {
            return;
        }
        int width = tooltip.lines().stream().mapToInt(font::width).max().orElse(0);
        // The box always sits 12 px right of and 12 px above the cursor; the game's positioner
        // moves it back inside the screen when it would overflow an edge.
        int x = tooltip.x() + 12;
        int y = tooltip.y() - 12;
        int height = tooltip.lines().size() * (font.lineHeight + 1);
        fill(x - 3, y - 3, x + width + 3, y + height + 3, 0xF0100010);
        outline(x - 3, y - 3, width + 6, height + 6, 0xFF5000FF);
        for (Component line : tooltip.lines()) {
            text(font, line, x, y, 0xFFFFFFFF, true);
            y += font.lineHeight + 1;
        }
    }

    public void save(Path path) {
        try {
            ImageIO.write(image, "png", path.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public record Tooltip(List<Component> lines, ItemStack stack, int x, int y) {
    }
}
