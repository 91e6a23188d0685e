// Stand-in for Minecraft 1.20.1's CycleButton: shows `Caption: value`, a click moves to the next value.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component caption;
    private final List<T> values;
    private final Function<T, String> valueText;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component caption, List<T> values,
                        Function<T, String> valueText, T value, OnValueChange<T> onValueChange) {
        super(x, y, width, height, caption);
        this.caption = caption;
        this.values = values;
        this.valueText = valueText;
        this.onValueChange = onValueChange;
        setValue(value);
    }

    /** onOffBuilder: true and false, shown as ON and OFF, starting ON. */
    public static Builder<Boolean> m_168919_() {
        return new Builder<>(List.of(true, false), on -> on ? "ON" : "OFF");
    }

    /** getValue. */
    public T m_168883_() {
        return value;
    }

    private void setValue(T value) {
        this.value = value;
        m_93666_(Component.m_237113_(caption.getString() + ": " + valueText.apply(value)));
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        // Unlike the game, where a click with Shift held steps back one value, this stub always
        // steps forward, wrapping from the last value to the first.
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
        onValueChange.m_168965_(this, value);
    }

    public interface OnValueChange<T> {
        void m_168965_(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final Function<T, String> valueText;
        private T initial;

        Builder(List<T> values, Function<T, String> valueText) {
            this.values = values;
            this.valueText = valueText;
            this.initial = values.get(0);
        }

        public Builder<T> m_168948_(T value) {
            this.initial = value;
            return this;
        }

        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component caption, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, caption, values, valueText, initial, onValueChange);
        }
    }
}
