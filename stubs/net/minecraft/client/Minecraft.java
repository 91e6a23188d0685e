// Stand-in for Minecraft 1.20.1's Minecraft: the client, its open screen, level, font and buffers.
package net.minecraft.client;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The window's GUI size. */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;

    public Screen f_91080_;
    public ClientLevel f_91073_;
    public final Font f_91062_ = new Font();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    /** The player's view, at a fixed place that is not the origin (so drawing relative to it shows). */
    private final Camera camera = new Camera(new Vec3(10.5, 70.62, -3.25));

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** setScreen: the old screen closes, the new one (if any) is set up at the window's size. */
    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    /** The camera the level is drawn from (the game's gameRenderer.getMainCamera()). */
    public Camera mainCamera() {
        return camera;
    }

    // ---- The console's actions (called by net.minecraft.client.main.Main) ----

    /** Draws the open screen, the mouse away from it: its texts, its widgets numbered from 1, its list entries. */
    public void printScreen() {
        if (f_91080_ == null) {
            System.out.println("no screen open");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        f_91080_.m_88315_(graphics, -1000, -1000, 0);
        graphics.texts().forEach(System.out::println);
        List<AbstractWidget> widgets = widgets();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget widget = widgets.get(i);
            System.out.println("[" + (i + 1) + "] " + widget.m_6035_().getString()
                    + (widget.f_93623_ ? " (active)" : " (inactive)"));
        }
        for (AbstractSelectionList<?> list : lists()) {
            for (AbstractSelectionList.Entry<?> entry : list.m_6702_()) {
                // what the row shows, drawn on its own
                GuiGraphics row = new GuiGraphics();
                entry.m_6311_(row, 0, 0, 0, list.m_5759_(), 16, -1000, -1000, false, 0);
                String shown = row.texts().stream().map(GuiGraphics.DrawnText::text).reduce((a, b) -> a + " " + b).orElse("");
                System.out.println("entry " + narration(entry) + " \"" + shown + "\"" + (entry == list.m_93511_() ? " (selected)" : ""));
            }
        }
    }

    /** Left-clicks widget n (from 1, as printScreen numbers them) at its centre. */
    public void clickWidget(int n) {
        if (f_91080_ == null) {
            System.out.println("no screen open");
            return;
        }
        List<AbstractWidget> widgets = widgets();
        if (n < 1 || n > widgets.size()) {
            System.out.println("no widget " + n + " (the screen has " + widgets.size() + ")");
            return;
        }
        AbstractWidget widget = widgets.get(n - 1);
        widget.m_6375_(widget.m_252754_() + widget.m_5711_() / 2.0, widget.m_252907_() + widget.m_93694_() / 2.0, 0);
    }

    /** Left-clicks the list entry whose narration is that name. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void selectEntry(String name) {
        if (f_91080_ == null) {
            System.out.println("no screen open");
            return;
        }
        for (AbstractSelectionList list : lists()) {
            for (Object entry : list.m_6702_()) {
                if (name.equals(narration(entry))) {
                    list.clickEntry((AbstractSelectionList.Entry) entry);
                    return;
                }
            }
        }
        System.out.println("no list entry " + name);
    }

    /** Closes the open screen as Escape does. */
    public void closeScreen() {
        if (f_91080_ == null) {
            System.out.println("no screen open");
            return;
        }
        f_91080_.m_7379_();
    }

    /** Draws one frame of the world: each render stage in order, with a fresh pose and the camera. */
    public void renderLevel() {
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), camera));
        }
    }

    private List<AbstractWidget> widgets() {
        return f_91080_.m_6702_().stream()
                .filter(AbstractWidget.class::isInstance).map(AbstractWidget.class::cast).toList();
    }

    private List<AbstractSelectionList<?>> lists() {
        return f_91080_.m_6702_().stream()
                .filter(AbstractSelectionList.class::isInstance).<AbstractSelectionList<?>>map(l -> (AbstractSelectionList<?>) l).toList();
    }

    private static String narration(Object entry) {
        return entry instanceof ObjectSelectionList.Entry<?> e ? e.m_142172_().getString() : String.valueOf(entry);
    }
}
