/*
 * Client screen that edits the generation settings for one free platform block, keyed by its
 * position, and sends them to the server. Every control change writes the full set of settings
 * into FreePlatformGUICache under that position and refreshes a border preview through
 * ClientBorderRenderer, so reopening the screen brings back the last values. Schematic names and
 * sizes arrive through setAvailableSchematics, possibly before any widget exists, and the list is
 * filled again each time the widgets are built. Confirming sends a FreePlatformGenerationPacket
 * and drops both the cached settings and the preview, while closing through the overridden m_7379_
 * saves the cache instead.
 */
package com.ao531.easyplatform.client;

import com.ao531.easyplatform.FreePlatformBlock;
import com.ao531.easyplatform.blueprint.BuiltInSchematics;
import com.ao531.easyplatform.network.FreePlatformGenerationPacket;
import com.ao531.easyplatform.network.FreeSchematicListPacket;
import com.ao531.easyplatform.network.NetworkHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Configuration screen for free platform blocks
 * Allows selection from all available schematics with custom dimensions and fill options
 */
public class FreePlatformConfigScreen extends Screen {

    /**
     * Key for the settings cache and the border preview, and the origin sent in the generation
     * packet.
     */
    private final BlockPos platformPos;

    /**
     * These initial values match GUISettings.createDefault, but the constructor always overwrites
     * them from the cache, which returns those defaults for an unknown position.
     */
    private String selectedSchematic = "free_builtin_gray";
    private int sizeX = 17;
    private int sizeZ = 17;
    private boolean clearAbove = true; // Boolean for clear above
    private int clearHeight = 20;
    private int fillDepth = 5; // Number for fill depth
    private boolean placeTorches = true; // Boolean for torch placement
    private boolean hollow = false; // Boolean for hollow mode

    private Button confirmButton;
    private Button cancelButton;
    private SchematicListWidget schematicList;

    // Dimension controls
    private Button sizeXMinusButton, sizeXPlusButton;
    private Button sizeZMinusButton, sizeZPlusButton;

    // Clear height controls
    private CycleButton<Boolean> clearAboveButton;

    private Button clearHeightMinusButton, clearHeightPlusButton;

    // Fill depth controls
    private Button fillDepthMinusButton, fillDepthPlusButton;

    // Torch placement
    private CycleButton<Boolean> torchButton;

    // Hollow mode
    private CycleButton<Boolean> hollowButton;

    /**
     * Filled only by setAvailableSchematics; stays empty until schematic data is supplied, in
     * which case the list widget shows no entries.
     */
    private List<String> availableSchematics;
    /**
     * Sizes keyed by schematic name, used by onSchematicSelected for schematics that are not free
     * built-ins.
     */
    private Map<String, FreeSchematicListPacket.SchematicSize> schematicSizes;

    private static final int BUTTON_HEIGHT = 20;
    private static final int SPACING = 24;
    private static final int BUTTON_WIDTH = 200;
    private static final int SMALL_BUTTON_WIDTH = 30;

    // Layout constraints
    private static final int MIN_LIST_HEIGHT = 40;
    private static final int MAX_LIST_HEIGHT = 80;
    private static final int TOP_MARGIN = 30;
    private static final int BOTTOM_MARGIN = 40;

    // Size limits
    private static final int MIN_SIZE = 1;
    private static final int MAX_SIZE = 256;

    // Layout values calculated during init
    private int listHeight;
    /**
     * The layout values are computed in m_7856_ and read by m_88315_ to place the text that sits
     * above the list.
     */
    private int listStartY;
    private int listLabelY;
    private int titleY;

    public FreePlatformConfigScreen(BlockPos platformPos) {
        super(Component.m_237115_("gui.easyplatform.free_title"));
        this.platformPos = platformPos;
        this.availableSchematics = new ArrayList<>();
        this.schematicSizes = new HashMap<>();

        // Load cached settings for this position
        loadCachedSettings();
    }

    /**
     * Copies every cached field, so the field initializers above never survive construction.
     */
    private void loadCachedSettings() {
        FreePlatformGUICache.GUISettings cached = FreePlatformGUICache.getSettings(platformPos);
        this.selectedSchematic = cached.selectedSchematic;
        this.sizeX = cached.sizeX;
        this.sizeZ = cached.sizeZ;
        this.clearAbove = cached.clearAbove;
        this.clearHeight = cached.clearHeight;
        this.fillDepth = cached.fillDepth;
        this.placeTorches = cached.placeTorches;
        this.hollow = cached.hollow;
    }

    /**
     * Writes a new GUISettings snapshot of all eight values, replacing any earlier entry for this
     * position.
     */
    private void saveCachedSettings() {
        FreePlatformGUICache.GUISettings settings = new FreePlatformGUICache.GUISettings(
            selectedSchematic, sizeX, sizeZ, clearAbove, clearHeight, fillDepth, placeTorches, hollow
        );
        FreePlatformGUICache.saveSettings(platformPos, settings);
    }

    /**
     * The incoming collections are copied into the screen's own list and map. If the widgets are
     * not built yet, the list widget is null, and the data waits until m_7856_ calls
     * rebuildSchematicList.
     */
    public void setAvailableSchematics(List<String> schematics, Map<String, FreeSchematicListPacket.SchematicSize> sizes) {
        this.availableSchematics.clear();
        this.availableSchematics.addAll(schematics);
        this.schematicSizes.clear();
        this.schematicSizes.putAll(sizes);

        if (this.schematicList != null) {
            rebuildSchematicList();
        }
    }

    /**
     * Clears and refills the list widget from availableSchematics. The entry whose name equals
     * selectedSchematic gets selected, or else the first entry. A fallback to the first entry does
     * not change selectedSchematic, but onConfirm reads the list selection, so that entry is what
     * gets sent.
     */
    private void rebuildSchematicList() {
        this.schematicList.m_6702_().clear();

        // Add schematic entries to list
        SchematicListWidget.SchematicEntry selectedEntry = null;
        for (String schematic : this.availableSchematics) {
            SchematicListWidget.SchematicEntry entry = new SchematicListWidget.SchematicEntry(schematic, this.schematicList, this);
            this.schematicList.addSchematicEntry(entry);

            // Auto-select current schematic (either cached or default)
            if (schematic.equals(this.selectedSchematic)) {
                selectedEntry = entry;
            }
        }

        // Set selection or fall back to first entry
        if (selectedEntry != null) {
            this.schematicList.m_6987_(selectedEntry);
        } else if (!this.schematicList.m_6702_().isEmpty()) {
            this.schematicList.m_6987_(this.schematicList.m_6702_().get(0));
        }
    }

    /**
     * Lays out one centered column 200 pixels wide: title, list, size X, size Z, clear-above
     * toggle, clear height, fill depth, torch toggle, hollow toggle, and then confirm and cancel.
     * Each row starts SPACING (24) below the previous one. Because widgets are rebuilt here, the
     * list is refilled and the button states and preview are re-applied at the end.
     */
    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;

        // Calculate adaptive list height based on available space
        int availableHeight = this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN;
        int fixedContentHeight = 212; // Title + controls + buttons + labels + spacing
        int listGap = 8;
        int availableForList = availableHeight - fixedContentHeight - listGap;

        // Use maximum available space, but respect min/max bounds
        this.listHeight = Math.max(MIN_LIST_HEIGHT, Math.min(MAX_LIST_HEIGHT, availableForList));

        // Calculate all Y positions based on actual list height
        this.titleY = 8;
        this.listLabelY = titleY + 14;
        this.listStartY = listLabelY + 12;

        // With titleY 8, the label sits at 22 and the list starts at 34.
        int currentY = listStartY;

        // Schematic list
        this.schematicList = new SchematicListWidget(this.f_96541_, BUTTON_WIDTH, listHeight, currentY, currentY + listHeight, 18);
        this.schematicList.m_93507_(centerX - BUTTON_WIDTH / 2);
        rebuildSchematicList();

        this.m_142416_(this.schematicList);
        currentY += listHeight + listGap;

        // Dimension controls
        this.sizeXMinusButton = Button.m_253074_(Component.m_237113_("-"), button -> {
            if (sizeX > MIN_SIZE) {
                sizeX--;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).m_252987_(centerX - BUTTON_WIDTH / 2, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
        this.m_142416_(sizeXMinusButton);

        this.sizeXPlusButton = Button.m_253074_(Component.m_237113_("+"), button -> {
            if (sizeX < MAX_SIZE) {
                sizeX++;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).m_252987_(centerX + BUTTON_WIDTH / 2 - SMALL_BUTTON_WIDTH, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
        this.m_142416_(sizeXPlusButton);

        currentY += SPACING;

        this.sizeZMinusButton = Button.m_253074_(Component.m_237113_("-"), button -> {
            if (sizeZ > MIN_SIZE) {
                sizeZ--;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).m_252987_(centerX - BUTTON_WIDTH / 2, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
        this.m_142416_(sizeZMinusButton);

        this.sizeZPlusButton = Button.m_253074_(Component.m_237113_("+"), button -> {
            if (sizeZ < MAX_SIZE) {
                sizeZ++;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).m_252987_(centerX + BUTTON_WIDTH / 2 - SMALL_BUTTON_WIDTH, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
        this.m_142416_(sizeZPlusButton);

        currentY += SPACING;

        // Clear above toggle
        this.clearAboveButton = CycleButton.m_168919_()
                .m_168948_(clearAbove)
                .m_168936_(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                    Component.m_237115_("gui.easyplatform.clear_above"), (button, value) -> {
                        this.clearAbove = value;
                        updateButtonStates();
                        saveCachedSettings();
                        updateBorderPreview();
                    });
        this.m_142416_(clearAboveButton);

        currentY += SPACING;

        // Clear height controls
        this.clearHeightMinusButton = Button.m_253074_(Component.m_237113_("-"), button -> {
            // Clear height stays within 0..100, and the value is kept even while clear-above is
            // off.
            if (clearHeight > 0) {
                clearHeight--;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).m_252987_(centerX - BUTTON_WIDTH / 2, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
        this.m_142416_(clearHeightMinusButton);

        this.clearHeightPlusButton = Button.m_253074_(Component.m_237113_("+"), button -> {
            if (clearHeight < 100) {
                clearHeight++;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).m_252987_(centerX + BUTTON_WIDTH / 2 - SMALL_BUTTON_WIDTH, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
        this.m_142416_(clearHeightPlusButton);

        currentY += SPACING;

        // Fill depth controls
        this.fillDepthMinusButton = Button.m_253074_(Component.m_237113_("-"), button -> {
            // Fill depth also stays within 0..100.
            if (fillDepth > 0) {
                fillDepth--;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).m_252987_(centerX - BUTTON_WIDTH / 2, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
        this.m_142416_(fillDepthMinusButton);

        this.fillDepthPlusButton = Button.m_253074_(Component.m_237113_("+"), button -> {
            if (fillDepth < 100) {
                fillDepth++;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).m_252987_(centerX + BUTTON_WIDTH / 2 - SMALL_BUTTON_WIDTH, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
        this.m_142416_(fillDepthPlusButton);

        currentY += SPACING;

        // Torch placement toggle
        this.torchButton = CycleButton.m_168919_()
                .m_168948_(placeTorches)
                .m_168936_(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                        Component.m_237115_("gui.easyplatform.place_torches"), (button, value) -> {
                            placeTorches = value;
                            saveCachedSettings();
                        });
        this.m_142416_(torchButton);

        currentY += SPACING;

        // Hollow mode toggle
        this.hollowButton = CycleButton.m_168919_()
                .m_168948_(hollow)
                .m_168936_(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                        Component.m_237115_("gui.easyplatform.hollow"), (button, value) -> {
                            hollow = value;
                            saveCachedSettings();
                        });
        this.m_142416_(hollowButton);

        currentY += 30; // Extra spacing before buttons

        // Confirm and Cancel buttons
        int buttonSpacing = 10;
        // (200-10)/2 = 95, so confirm covers the left 95 pixels and cancel starts 105 pixels in,
        // leaving a 10-pixel gap.
        int halfButtonWidth = (BUTTON_WIDTH - buttonSpacing) / 2;

        this.confirmButton = Button.m_253074_(Component.m_237115_("gui.easyplatform.confirm"), button -> this.onConfirm())
                .m_252987_(centerX - BUTTON_WIDTH / 2, currentY, halfButtonWidth, BUTTON_HEIGHT).m_253136_();
        this.m_142416_(confirmButton);

        // Cancel goes through this class's m_7379_ override, so the current settings are saved to
        // the cache.
        this.cancelButton = Button.m_253074_(Component.m_237115_("gui.easyplatform.cancel"), button -> this.m_7379_())
                .m_252987_(centerX - BUTTON_WIDTH / 2 + halfButtonWidth + buttonSpacing, currentY, halfButtonWidth, BUTTON_HEIGHT).m_253136_();
        this.m_142416_(cancelButton);

        updateButtonStates();
        updateBorderPreview();
    }

    /**
     * Called by a list entry on left click. Picking a schematic replaces the size fields with that
     * schematic's footprint. Free built-ins take indexes 0 and 2 of getFreeSize. Other schematics
     * use the received size map, and without a map entry the current sizes are kept. The change is
     * cached and previewed like any other control.
     */
    void onSchematicSelected(String schematicName) {
        this.selectedSchematic = schematicName;

        // Update size fields based on selected schematic
        if (BuiltInSchematics.isFreeBuiltIn(schematicName)) {
            int[] size = BuiltInSchematics.getFreeSize();
            this.sizeX = size[0];
            this.sizeZ = size[2]; // size is [X, Y, Z]
        } else {
            FreeSchematicListPacket.SchematicSize size = this.schematicSizes.get(schematicName);
            if (size != null) {
                this.sizeX = size.sizeX;
                this.sizeZ = size.sizeZ;
            }
        }

        saveCachedSettings();
        updateBorderPreview();
    }

    /**
     * The preview gets 0 as the clear height when clear-above is off, while the packet still
     * carries the stored clearHeight together with the flag.
     */
    private void updateBorderPreview() {
        int effectiveClearHeight = this.clearAbove ? this.clearHeight : 0;

        // Calculate the corner position from the platform position based on facing
        BlockPos cornerPos = calculateCornerPosition(platformPos, sizeX, sizeZ);

        ClientBorderRenderer.updateFreeBorderByPlatformPos(
            platformPos, cornerPos, sizeX, sizeZ, effectiveClearHeight, fillDepth
        );
    }

    /**
     * Turns the clicked block into the min-X, min-Z corner of the footprint. Example: facing SOUTH
     * with 17x17 gives an offset of (-16, 0, -16). EAST shifts only X by -16, WEST shifts only Z
     * by -16, and NORTH or any other value keeps the block itself as the corner. The method falls
     * back to the block position when no level is loaded or the block there is not a
     * FreePlatformBlock.
     */
    private BlockPos calculateCornerPosition(BlockPos platformPos, int sizeX, int sizeZ) {
        // Get the platform block's facing direction
        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
            return platformPos; // Fallback to platform position
        }

        BlockState state = this.f_96541_.f_91073_.m_8055_(platformPos);
        if (!(state.m_60734_() instanceof FreePlatformBlock)) {
            return platformPos; // Fallback if block is not FreePlatformBlock
        }

        Direction facing = state.m_61143_(FreePlatformBlock.FACING);

        // Shift the platform position back along X and/or Z depending on facing
        switch (facing) {
            case NORTH:
                return platformPos;
            case SOUTH:
                return platformPos.m_7918_(-(sizeX - 1), 0, -(sizeZ - 1));
            case EAST:
                return platformPos.m_7918_(-(sizeX - 1), 0, 0);
            case WEST:
                return platformPos.m_7918_(0, 0, -(sizeZ - 1));
            default:
                return platformPos;
        }
    }

    /**
     * The null check skips the update when called before m_7856_ has built the buttons.
     */
    private void updateButtonStates() {
        if (this.clearHeightMinusButton != null) {
            // Clear height controls should be disabled unless clearAbove is true
            this.clearHeightMinusButton.f_93623_ = this.clearAbove;
            this.clearHeightPlusButton.f_93623_ = this.clearAbove;
        }
    }

    /**
     * The list selection takes priority over selectedSchematic, so a fallback to the first entry
     * in rebuildSchematicList is what gets generated.
     */
    private void onConfirm() {
        // Use the list's current selection if there is one, then send the configuration
        SchematicListWidget.SchematicEntry selected = this.schematicList.m_93511_();
        if (selected != null) {
            this.selectedSchematic = selected.getSchematicName();
        }

        NetworkHandler.sendToServer(new FreePlatformGenerationPacket(
            this.platformPos, this.selectedSchematic, this.sizeX, this.sizeZ,
            this.clearAbove, this.clearHeight, this.fillDepth, this.placeTorches, this.hollow
        ));

        // Dropping the cache entry makes the next screen for this position start from defaults.
        FreePlatformGUICache.removeSettings(platformPos);
        ClientBorderRenderer.removeFreeBorder(platformPos);

        // Close without saving the settings again
        super.m_7379_();
    }

    @Override
    public void m_7379_() {
        // The parent call runs first and the cache is saved afterwards, so an m_7379_ call always
        // leaves the latest values cached. onConfirm calls the parent method directly so that it
        // does not re-create the entry it just removed.
        super.m_7379_();
        saveCachedSettings();
    }

    /**
     * Draws every text label after the widgets. Each label's y position comes from its row's minus
     * button plus 5, so labels follow the adaptive layout without storing their own coordinates.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Render labels
        int centerX = this.f_96543_ / 2;

        // Title
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, centerX, titleY, 0xFFFFFF);

        // Schematic list label
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.easyplatform.schematic_list"),
            centerX, listLabelY, 0xFFFFFF);

        // Dimension labels
        int sizeXTextY = sizeXMinusButton.m_252907_() + 5;
        guiGraphics.m_280653_(this.f_96547_, Component.m_237110_("gui.easyplatform.size_x", sizeX),
            centerX, sizeXTextY, 0x55FF55);

        int sizeZTextY = sizeZMinusButton.m_252907_() + 5;
        guiGraphics.m_280653_(this.f_96547_, Component.m_237110_("gui.easyplatform.size_z", sizeZ),
            centerX, sizeZTextY, 0x55FF55);

        // Clear height label
        int clearHeightTextY = clearHeightMinusButton.m_252907_() + 5;
        // While clear-above is off, the label shows 0 in gray, matching what the preview receives,
        // though clearHeight itself is kept.
        int displayClearHeight = this.clearAbove ? clearHeight : 0;
        int clearHeightColor = this.clearAbove ? 0x66AAFF : 0x666666; // Light blue when enabled, gray when disabled
        guiGraphics.m_280653_(this.f_96547_, Component.m_237110_("gui.easyplatform.clear_height", displayClearHeight),
            centerX, clearHeightTextY, clearHeightColor);

        // Fill depth label
        int fillDepthTextY = fillDepthMinusButton.m_252907_() + 5;
        guiGraphics.m_280653_(this.f_96547_, Component.m_237110_("gui.easyplatform.fill_depth", fillDepth),
            centerX, fillDepthTextY, 0xFFAA33); // Orange color for fill depth

        // Render color legend
        int legendY = cancelButton.m_252907_() + cancelButton.m_93694_() + 8;
        int legendX = centerX - 80; // Center the legend

        // Clear area legend (light blue)
        guiGraphics.m_280488_(this.f_96547_, "■", legendX, legendY, 0x66AAFF);
        guiGraphics.m_280488_(this.f_96547_, "Clear", legendX + 12, legendY, 0x888888);

        // Platform area legend (yellow)
        guiGraphics.m_280488_(this.f_96547_, "■", legendX + 50, legendY, 0xFFDD00);
        guiGraphics.m_280488_(this.f_96547_, "Platform", legendX + 62, legendY, 0x888888);

        // Fill area legend (red-orange)
        guiGraphics.m_280488_(this.f_96547_, "■", legendX + 115, legendY, 0xFF6622);
        guiGraphics.m_280488_(this.f_96547_, "Fill", legendX + 127, legendY, 0x888888);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    // Inner class for the schematic list widget
    public static class SchematicListWidget extends ObjectSelectionList<SchematicListWidget.SchematicEntry> {

        public SchematicListWidget(Minecraft minecraft, int width, int height, int y, int bottom, int itemHeight) {
            super(minecraft, width, height, y, bottom, itemHeight);
        }

        public void addSchematicEntry(SchematicEntry entry) {
            this.m_7085_(entry);
        }

        /**
         * Returns f_93388_ minus 10.
         */
        @Override
        public int m_5759_() {
            return this.f_93388_ - 10;
        }

        /**
         * Returns 5 past the sum of m_5747_ and m_5759_, so it moves along with the narrowed value
         * above.
         */
        @Override
        protected int m_5756_() {
            return this.m_5747_() + this.m_5759_() + 5;
        }

        /**
         * Each entry holds its schematic name and refers back to its list and screen. That link
         * lets a click update both the list selection and the screen's settings.
         */
        public static class SchematicEntry extends ObjectSelectionList.Entry<SchematicEntry> {
            private final String schematicName;
            private final SchematicListWidget parentList;
            private final FreePlatformConfigScreen parentScreen;

            public SchematicEntry(String schematicName, SchematicListWidget parentList, FreePlatformConfigScreen parentScreen) {
                this.schematicName = schematicName;
                this.parentList = parentList;
                this.parentScreen = parentScreen;
            }

            public String getSchematicName() {
                return this.schematicName;
            }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(this.schematicName);
            }

            @Override
            public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
                String displayText = getDisplayText(width);

                int textColor = 0xFFFFFF;
                if (this.parentList.m_93511_() == this) {
                    textColor = 0xFFFF00; // Yellow for selected
                    guiGraphics.m_280509_(left, top, left + width, top + height, 0x80808080); // Gray background
                } else if (isMouseOver) {
                    textColor = 0xFFFFAA; // Light yellow for hover
                    guiGraphics.m_280509_(left, top, left + width, top + height, 0x40808080); // Faint gray hover background
                }

                guiGraphics.m_280488_(Minecraft.m_91087_().f_91062_, displayText, left + 5, top + (height - Minecraft.m_91087_().f_91062_.f_92710_) / 2, textColor);
            }

            /**
             * Free built-ins with a translation key show translated text, and every other case
             * shows the raw name. The text and maxWidth minus 10 are passed to the font's
             * m_92834_.
             */
            private String getDisplayText(int maxWidth) {
                Component displayComponent;

                if (BuiltInSchematics.isFreeBuiltIn(this.schematicName)) {
                    String translationKey = BuiltInSchematics.getFreeTranslationKey(this.schematicName);
                    if (translationKey != null) {
                        displayComponent = Component.m_237115_(translationKey);
                    } else {
                        displayComponent = Component.m_237113_(this.schematicName);
                    }
                } else {
                    displayComponent = Component.m_237113_(this.schematicName);
                }

                return Minecraft.m_91087_().f_91062_.m_92834_(displayComponent.getString(), maxWidth - 10);
            }

            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                if (button == 0) { // Left click
                    this.parentList.m_6987_(this);
                    this.parentScreen.onSchematicSelected(this.schematicName);
                    return true;
                }
                return false;
            }
        }
    }
}
