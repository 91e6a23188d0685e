// Stand-in for Minecraft 1.20.1's AbstractSelectionList: a scrolling list of rows between y0 and y1.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> implements Renderable, GuiEventListener {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    protected int f_93388_;
    protected int height;
    protected int y0;
    protected int y1;
    protected int x0;
    protected int x1;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private E selected;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.minecraft = minecraft;
        this.f_93388_ = width;
        this.height = height;
        this.y0 = y0;
        this.y1 = y1;
        this.itemHeight = itemHeight;
        this.x1 = width;
    }

    public void m_93507_(int x0) {
        this.x0 = x0;
        this.x1 = x0 + f_93388_;
    }

    public List<E> m_6702_() {
        return children;
    }

    protected int m_7085_(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public void m_6987_(E entry) {
        this.selected = entry;
    }

    public E m_93511_() {
        return selected;
    }

    public int m_5759_() {
        return 220;
    }

    public int m_5747_() {
        return x0 + f_93388_ / 2 - m_5759_() / 2 + 2;
    }

    protected int m_5756_() {
        return f_93388_ / 2 + 124;
    }

    private int rowTop(int index) {
        return y0 + 4 - (int) scrollAmount + index * itemHeight;
    }

    /** The row under the mouse, as the game finds it (inside the row's width, left of the scrollbar). */
    private E entryAt(double mouseX, double mouseY) {
        int half = m_5759_() / 2;
        int centre = x0 + f_93388_ / 2;
        int offset = (int) Math.floor(mouseY - y0) + (int) scrollAmount - 4;
        int index = offset / itemHeight;
        boolean inside = mouseX < m_5756_() && mouseX >= centre - half && mouseX <= centre + half;
        return inside && offset >= 0 && index < children.size() ? children.get(index) : null;
    }

    private boolean isMouseOver(double mouseX, double mouseY) {
        return mouseY >= y0 && mouseY <= y1 && mouseX >= x0 && mouseX <= x1;
    }

    /** Draws the rows that show (some part of them) between y0 and y1. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        E hovered = isMouseOver(mouseX, mouseY) ? entryAt(mouseX, mouseY) : null;
        for (int i = 0; i < children.size(); i++) {
            int top = rowTop(i);
            if (top + itemHeight > y0 && top < y1) {
                E entry = children.get(i);
                entry.m_6311_(graphics, i, top, m_5747_(), m_5759_(), itemHeight - 4, mouseX, mouseY,
                        entry == hovered, partialTick);
            }
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // On a taken click the game also makes the entry the focused child and starts dragging,
        // and it handles header and scrollbar clicks; this stub only passes the click to the row
        // under the mouse.
        if (!isMouseOver(mouseX, mouseY)) {
            return false;
        }
        E entry = entryAt(mouseX, mouseY);
        return entry != null && entry.m_6375_(mouseX, mouseY, button);
    }

    /** As a player does: scrolls the entry into view, then left-clicks the middle of its row. */
    public boolean clickEntry(E entry) {
        int index = children.indexOf(entry);
        int maxScroll = Math.max(0, children.size() * itemHeight - (y1 - y0 - 4));
        int top = rowTop(index);
        if (top < y0) {
            scrollAmount -= y0 - top;
        } else if (top + itemHeight > y1) {
            scrollAmount += top + itemHeight - y1;
        }
        scrollAmount = Math.max(0, Math.min(maxScroll, scrollAmount));
        return m_6375_(m_5747_() + m_5759_() / 2.0, rowTop(index) + (itemHeight - 4) / 2.0, 0);
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovered, float partialTick);
    }
}
