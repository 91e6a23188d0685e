/*
 * Shows a client-side form for one platform position where the player picks a schematic from a
 * scrolling list and sets clear-above, clear height, fill depth, torch and hollow options, then
 * sends them to the server in a PlatformGenerationPacket. The values start from PlatformGUICache
 * for that position, and each change is written back there, so a later screen for the same
 * position starts from them until confirm removes the entry. Schematic, clear and fill changes
 * also go to ClientBorderRenderer so a preview border follows the form, and confirm removes that
 * border. setAvailableSchematics supplies names and sizes, but the nested list widget shows them
 * only when m_7856_ next builds the widgets.
 */
package com.ao531.easyplatform.client;

import com.ao531.easyplatform.blueprint.BuiltInSchematics;
import com.ao531.easyplatform.config.PlatformConfig;
import com.ao531.easyplatform.network.NetworkHandler;
import com.ao531.easyplatform.network.PlatformGenerationPacket;
import com.ao531.easyplatform.network.SchematicListPacket;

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
import net.minecraft.network.chat.Component;

/**
 * GUI screen for configuring platform generation settings
 */
public class PlatformConfigScreen extends Screen {

    /**
     * Key for the cached settings and the border preview, and the target position sent in the
     * generation packet.
     */
    private final BlockPos platformPos;

    // Current settings
    private String selectedSchematic = "default";
    /**
     * These initial values are overwritten in the constructor by loadCachedSettings, whose
     * defaults match them.
     */
    private boolean clearAbove = true;
    private int clearHeight = 20;
    private int fillDepth = 5;
    private boolean placeTorches = true;
    private boolean hollow = false;

    // UI Components
    private Button confirmButton;
    private Button cancelButton;
    private SchematicListWidget schematicList;
    private CycleButton<Boolean> clearAboveButton;
    private Button clearHeightMinusButton;
    private Button clearHeightPlusButton;
    private Button fillDepthMinusButton;
    private Button fillDepthPlusButton;
    private CycleButton<Boolean> torchButton;
    private CycleButton<Boolean> hollowButton;

    // List of available schematics
    private List<String> availableSchematics;
    /**
     * Size info per schematic name; a "default" entry is always present, built from the configured
     * chunk radius.
     */
    private Map<String, SchematicListPacket.SchematicSize> schematicSizes;

    // Current chunk radius
    private int currentChunkRadius;

    // Layout constants
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Vertical step from one control row to the next: a 20-pixel button plus an 8-pixel gap.
     */
    private static final int SPACING = 28;
    private static final int EXTRA_SPACING = 5; // Extra spacing between elements

    private final static int BUTTON_WIDTH = 200;

    /**
     * The minus button sits at the left edge and the plus button at the right edge of the
     * 200-pixel column, leaving room for the value text between them.
     */
    private static final int SMALL_BUTTON_WIDTH = 30;

    // Text rendering offset
    private static final int CLEAR_HEIGHT_TEXT_OFFSET = 5;
    /**
     * The value labels are drawn 5 pixels below the top of the 20-pixel +/- buttons, so they line
     * up with those buttons.
     */
    private static final int FILL_DEPTH_TEXT_OFFSET = 5;

    // Dynamic layout
    private static final int MIN_LIST_HEIGHT = 40;
    /**
     * Bounds for the list height; m_7856_ clamps the space left over into this range.
     */
    private static final int MAX_LIST_HEIGHT = 100;
    private static final int TOP_MARGIN = 35;
    private static final int BOTTOM_MARGIN = 45;

    // Layout variables (calculated in init)
    private int listHeight;
    /**
     * Worked out in m_7856_ and read again in m_88315_ so labels line up with the widgets.
     */
    private int listStartY;
    private int listLabelY;
    private int titleY;

    /**
     * Builds a one-entry list holding only "default", then loads the cached settings for this
     * position.
     */
    public PlatformConfigScreen(BlockPos platformPos) {
        super(Component.m_237115_("gui.easyplatform.title"));
        this.platformPos = platformPos;
        this.availableSchematics = new ArrayList<>();
        this.availableSchematics.add("default");
        this.schematicSizes = new HashMap<>();

        // Initialize default schematic size
        int defaultChunkRadius = PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get();
        this.currentChunkRadius = defaultChunkRadius;
        // Width and depth in blocks of the square of chunks around the centre chunk, e.g. radius 2
        // gives (2*2+1)*16 = 80.
        int defaultSize = (defaultChunkRadius * 2 + 1) * 16;
        this.schematicSizes.put("default", new SchematicListPacket.SchematicSize(
                defaultChunkRadius, defaultSize, defaultSize));

        // Load cached settings
        loadCachedSettings();
    }

    /**
     * Load cached GUI settings for this platform position
     */
    private void loadCachedSettings() {
        // getSettings falls back to a fresh default object, so the result is never null and every
        // field can be copied straight over.
        PlatformGUICache.GUISettings cached = PlatformGUICache.getSettings(platformPos);
        this.selectedSchematic = cached.selectedSchematic;
        this.clearAbove = cached.clearAbove;
        this.clearHeight = cached.clearHeight;
        this.fillDepth = cached.fillDepth;
        this.placeTorches = cached.placeTorches;
        this.hollow = cached.hollow;
    }

    /**
     * Save current settings to cache
     */
    private void saveCachedSettings() {
        // A new settings object is built on each save, so the cache never shares this screen's
        // fields.
        PlatformGUICache.GUISettings settings = new PlatformGUICache.GUISettings(
                selectedSchematic, clearAbove, clearHeight, fillDepth, placeTorches, hollow);
        PlatformGUICache.saveSettings(platformPos, settings);
    }

    /**
     * Rebuilds both the name list and the size map with "default" first; the widgets built in
     * m_7856_ do not change until it runs again.
     */
    public void setAvailableSchematics(List<String> schematics, Map<String, SchematicListPacket.SchematicSize> sizes) {
        this.availableSchematics.clear();
        this.availableSchematics.add("default");
        this.availableSchematics.addAll(schematics);

        // Update schematic sizes map
        this.schematicSizes.clear();
        int defaultChunkRadius = PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get();
        int defaultSize = (defaultChunkRadius * 2 + 1) * 16;
        this.schematicSizes.put("default", new SchematicListPacket.SchematicSize(
                defaultChunkRadius, defaultSize, defaultSize));
        // Added after the default entry, so a size sent under the name "default" replaces the one
        // derived from the config.
        this.schematicSizes.putAll(sizes);
    }

    /**
     * Calculate the total height needed for fixed content (title adjustments)
     */
    private int calculateFixedContentHeight() {
        // Sum of the rows below the list: 28 clear-above + 33 clear height + 33 fill depth + 28
        // torches + 38 hollow + 20 confirm row = 180.
        return 180;
    }

    @Override
    protected void m_7856_() {
        // Every control is centred on this x value, with the 200-pixel column running from centerX
        // - 100 to centerX + 100.
        int centerX = this.f_96543_ / 2;

        // Calculate available height for list
        int availableHeight = this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN;
        int fixedContentHeight = calculateFixedContentHeight();
        int listGap = 10; // Gap between list and next element

        // Calculate list height based on available space
        int availableForList = availableHeight - fixedContentHeight - listGap;
        // Example: with f_96544_ = 300 the space left is 300-35-45-180-10 = 30, raised to 40; with
        // 480 it is 210, lowered to 100.
        this.listHeight = Math.max(MIN_LIST_HEIGHT, Math.min(MAX_LIST_HEIGHT, availableForList));

        // Position title
        this.titleY = TOP_MARGIN - 25;

        // Position list below title
        this.listLabelY = titleY + 15;
        // With TOP_MARGIN 35 the title sits at y 10, the list label at 25 and the list top at 37.
        this.listStartY = listLabelY + 12;

        int currentY = listStartY;

        // Calculate list bounds
        int listTop = currentY;
        int listBottom = listTop + listHeight;

        // Initialize schematic list widget
        schematicList = new SchematicListWidget(
                this.f_96541_,
                BUTTON_WIDTH,
                listHeight,
                listTop,
                listBottom,
                20
        );
        // Passes the column's left x, centerX - 100, the same x the other controls use.
        schematicList.m_93507_(centerX - BUTTON_WIDTH / 2);

        // Add schematics to list and track selected entry
        SchematicListWidget.SchematicEntry selectedEntry = null;
        // Entries are added in list order, so "default" is always the first entry.
        for (String schematic : availableSchematics) {
            SchematicListWidget.SchematicEntry entry = new SchematicListWidget.SchematicEntry(
                    schematic,
                    schematicList,
                    this
            );
            schematicList.addSchematicEntry(entry);

            // Matching is by exact name; if the cached name is no longer in the list, no entry is
            // remembered.
            if (schematic.equals(selectedSchematic)) {
                selectedEntry = entry;
            }
        }

        // Select the initially selected schematic
        if (selectedEntry != null) {
            // When the cached schematic is found it is only marked selected here;
            // onSchematicSelected is not called for it.
            schematicList.m_6987_(selectedEntry);
        } else if (!schematicList.m_6702_().isEmpty()) {
            // Fallback: select first entry if cached schematic not found
            schematicList.m_6987_(schematicList.m_6702_().get(0));
            // Falls back to the first entry, "default", and runs the full selection path so the
            // preview radius and cache follow it.
            onSchematicSelected(schematicList.m_6702_().get(0).getSchematicName());
        }

        // The list is registered before the other controls, so it comes first among this screen's
        // widgets.
        this.m_142416_(schematicList);

        // The next row starts 10 pixels below the list's bottom edge.
        currentY += listHeight + listGap;

        // Clear Above toggle
        this.clearAboveButton = CycleButton.m_168919_()
                .m_168948_(clearAbove)
                .m_168936_(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                        Component.m_237115_("gui.easyplatform.clear_above"), (button, value) -> {
                            // The new value is stored first so that the button states, the cache
                            // and the preview all see it.
                            clearAbove = value;
                            // Sets the flag on the clear height +/- buttons to the new clearAbove
                            // value.
                            updateButtonStates();
                            saveCachedSettings();
                            // The preview is given a clear height of 0 while clearAbove is off,
                            // matching what the label shows.
                            updateBorderPreview();  // Update preview
                        });
        this.m_142416_(clearAboveButton);
        currentY += SPACING;

        // Clear Height controls
        this.clearHeightMinusButton = Button.m_253074_(
                        Component.m_237113_("-"),
                        button -> {
                            // Clear height cannot go below 0.
                            if (clearHeight > 0) {
                                clearHeight--;
                                saveCachedSettings();
                                updateBorderPreview();  // Update preview
                            }
                        })
                .m_252987_(centerX - BUTTON_WIDTH / 2, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT)
                .m_253136_();
        this.m_142416_(clearHeightMinusButton);

        this.clearHeightPlusButton = Button.m_253074_(
                        Component.m_237113_("+"),
                        button -> {
                            // Clear height cannot go above 100.
                            if (clearHeight < 100) {
                                clearHeight++;
                                saveCachedSettings();
                                updateBorderPreview();  // Update preview
                            }
                        })
                .m_252987_(centerX + BUTTON_WIDTH / 2 - SMALL_BUTTON_WIDTH, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT)
                .m_253136_();
        this.m_142416_(clearHeightPlusButton);
        // This row and the fill depth row step 33 pixels instead of 28 to leave room for the value
        // label.
        currentY += SPACING + EXTRA_SPACING;

        // Fill Depth controls
        this.fillDepthMinusButton = Button.m_253074_(
                        Component.m_237113_("-"),
                        button -> {
                            // Fill depth cannot go below 0.
                            if (fillDepth > 0) {
                                fillDepth--;
                                saveCachedSettings();
                                updateBorderPreview();  // Update preview
                            }
                        })
                .m_252987_(centerX - BUTTON_WIDTH / 2, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT)
                .m_253136_();
        this.m_142416_(fillDepthMinusButton);

        this.fillDepthPlusButton = Button.m_253074_(
                        Component.m_237113_("+"),
                        button -> {
                            // Fill depth cannot go above 100.
                            if (fillDepth < 100) {
                                fillDepth++;
                                saveCachedSettings();
                                updateBorderPreview();  // Update preview
                            }
                        })
                .m_252987_(centerX + BUTTON_WIDTH / 2 - SMALL_BUTTON_WIDTH, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT)
                .m_253136_();
        this.m_142416_(fillDepthPlusButton);
        currentY += SPACING + EXTRA_SPACING;

        // Torch placement toggle
        this.torchButton = CycleButton.m_168919_()
                .m_168948_(placeTorches)
                .m_168936_(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                        Component.m_237115_("gui.easyplatform.place_torches"), (button, value) -> {
                            // Torch placement only goes to the cache; the preview is built from
                            // radius, clear height and fill depth alone.
                            placeTorches = value;
                            saveCachedSettings();
                        });
        this.m_142416_(torchButton);
        currentY += SPACING;

        // Hollow platform toggle
        this.hollowButton = CycleButton.m_168919_()
                .m_168948_(hollow)
                .m_168936_(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                        Component.m_237115_("gui.easyplatform.hollow"), (button, value) -> {
                            // Like the torch toggle, hollow is cached but does not change the
                            // preview.
                            hollow = value;
                            saveCachedSettings();
                        });
        this.m_142416_(hollowButton);
        // 10 extra pixels separate the option rows from the confirm/cancel row.
        currentY += SPACING + 10;

        // Confirm and Cancel buttons
        int buttonSpacing = 10;
        // Each of the two buttons is (200 - 10) / 2 = 95 pixels wide.
        int halfButtonWidth = (BUTTON_WIDTH - buttonSpacing) / 2;

        this.confirmButton = Button.m_253074_(
                        Component.m_237115_("gui.easyplatform.confirm"),
                        button -> onConfirm())
                .m_252987_(centerX - BUTTON_WIDTH / 2, currentY, halfButtonWidth, BUTTON_HEIGHT)
                .m_253136_();
        this.m_142416_(confirmButton);

        // Placed at centerX - 100 + 95 + 10 = centerX + 5, so both buttons fill the 200-pixel
        // column with a 10-pixel gap.
        this.cancelButton = Button.m_253074_(
                        Component.m_237115_("gui.easyplatform.cancel"),
                        button -> this.m_7379_())
                .m_252987_(centerX - BUTTON_WIDTH / 2 + halfButtonWidth + buttonSpacing, currentY, halfButtonWidth, BUTTON_HEIGHT)
                .m_253136_();
        this.m_142416_(cancelButton);

        // Applies the loaded clearAbove value to the +/- buttons, since the toggle's callback only
        // runs after a click.
        updateButtonStates();
    }

    /**
     * Called when a schematic is selected from the list
     */
    void onSchematicSelected(String schematicName) {
        // Called both from an entry's left click and from the fallback selection in m_7856_.
        this.selectedSchematic = schematicName;

        // Get chunk radius for the selected schematic
        SchematicListPacket.SchematicSize size = schematicSizes.get(schematicName);
        // A name missing from the size map gets the configured radius and its derived size, e.g.
        // radius 2 gives 80 by 80.
        if (size == null) {
            // Default value if not found
            int defaultChunkRadius = PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get();
            size = new SchematicListPacket.SchematicSize(defaultChunkRadius, (defaultChunkRadius * 2 + 1) * 16, (defaultChunkRadius * 2 + 1) * 16);
        }

        // Update the current chunk radius
        this.currentChunkRadius = size.chunkRadius;

        // Update client-side border radius AND clear/fill heights
        int effectiveClearHeight = clearAbove ? clearHeight : 0;
        // Sends the radius along with the heights, unlike updateBorderPreview, which sends only
        // the clear height and fill depth.
        ClientBorderRenderer.updateBorderRadius(platformPos, currentChunkRadius, effectiveClearHeight, fillDepth);

        // Saving here keeps the cached schematic in step with the list selection.
        saveCachedSettings();
    }

    /**
     * Update the border preview with current settings
     */
    private void updateBorderPreview() {
        int effectiveClearHeight = clearAbove ? clearHeight : 0;
        ClientBorderRenderer.updateBorder(platformPos, effectiveClearHeight, fillDepth);
    }

    private void updateButtonStates() {
        // Only the minus button is checked, since both buttons are created together in the same
        // pass of m_7856_.
        if (clearHeightMinusButton != null) {
            clearHeightMinusButton.f_93623_ = clearAbove;
            clearHeightPlusButton.f_93623_ = clearAbove;
        }
    }

    private void onConfirm() {
        // Get selected schematic from list
        SchematicListWidget.SchematicEntry selected = schematicList.m_93511_();
        if (selected != null) {
            selectedSchematic = selected.getSchematicName();
        }

        // Send packet to server with selected settings
        NetworkHandler.sendToServer(
                new PlatformGenerationPacket(
                        platformPos,
                        selectedSchematic,
                        clearAbove,
                        clearHeight,
                        fillDepth,
                        placeTorches,
                        hollow
                )
        );

        // Clear cached settings and remove border preview on confirm
        PlatformGUICache.removeSettings(platformPos);
        // Removing the cache entry and the preview here means the next screen at this position
        // starts from default settings with no border.
        ClientBorderRenderer.removeBorder(platformPos);

        // Close without saving the settings again
        super.m_7379_();
    }

    @Override
    public void m_7379_() {
        // The settings are saved after the parent's close, so cancelling keeps the current values
        // for next time.
        super.m_7379_();

        // Save settings before closing
        saveCachedSettings();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn before the parent call so the widgets are painted over it.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        int centerX = this.f_96543_ / 2;

        // Draw title
        graphics.m_280653_(this.f_96547_, this.f_96539_, centerX, titleY, 0xFFFFFF);

        // Draw schematic list label
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.easyplatform.schematic_list"), centerX, listLabelY, 0xFFFFFF);

        // Draw Clear Height value with correct color based on toggle state
        int clearHeightTextY = clearHeightMinusButton.m_252907_() + CLEAR_HEIGHT_TEXT_OFFSET;

        // Show 0 if clear is disabled, otherwise show actual value
        int displayClearHeight = clearAbove ? clearHeight : 0;
        // While clearAbove is off, the label shows 0 in gray, but clearHeight keeps its value for
        // when the toggle is turned back on.
        int clearHeightColor = clearAbove ? 0x66AAFF : 0x666666;  // Light blue when enabled, gray when disabled
        graphics.m_280653_(this.f_96547_,
                Component.m_237110_("gui.easyplatform.clear_height", displayClearHeight),
                centerX, clearHeightTextY, clearHeightColor);

        // Draw Fill Depth value
        int fillDepthTextY = fillDepthMinusButton.m_252907_() + FILL_DEPTH_TEXT_OFFSET;
        graphics.m_280653_(this.f_96547_,
                Component.m_237110_("gui.easyplatform.fill_depth", fillDepth),
                centerX, fillDepthTextY, 0xFFAA33);  // Orange color

        // Draw selected schematic size info
        if (selectedSchematic != null) {
            // No hint is drawn for a name with no entry in the size map.
            SchematicListPacket.SchematicSize size = schematicSizes.get(selectedSchematic);
            if (size != null) {
                String sizeText;
                // The default entry shows only its size, while other schematics also show their
                // chunk radius.
                if ("default".equals(selectedSchematic)) {
                    sizeText = String.format("§7Size: %dx%d (Default)", size.sizeX, size.sizeZ);
                } else {
                    sizeText = String.format("§7Size: %dx%d (Radius: %d chunks)",
                            size.sizeX, size.sizeZ, size.chunkRadius);
                }

                // Position below cancel button
                int hintY = cancelButton.m_252907_() + cancelButton.m_93694_() + 8;
                // Drawn 8 pixels below the cancel button; the legend below it starts 12 pixels
                // lower.
                graphics.m_280653_(this.f_96547_,
                        Component.m_237113_(sizeText),
                        centerX, hintY, 0x888888);
            }
        }

        // Draw colored legend for preview borders
        int legendY = cancelButton.m_252907_() + cancelButton.m_93694_() + 20;
        // The legend starts 80 pixels left of centre, and each label is drawn 12 pixels right of
        // its square.
        int legendX = centerX - 80;

        // Light blue box for clear area
        graphics.m_280488_(this.f_96547_, "■", legendX, legendY, 0x66AAFF);
        graphics.m_280488_(this.f_96547_, "Clear", legendX + 12, legendY, 0x888888);

        // Yellow box for platform height
        graphics.m_280488_(this.f_96547_, "■", legendX + 50, legendY, 0xFFDD00);
        graphics.m_280488_(this.f_96547_, "Platform", legendX + 62, legendY, 0x888888);

        // Orange box for fill depth
        graphics.m_280488_(this.f_96547_, "■", legendX + 115, legendY, 0xFF6622);
        graphics.m_280488_(this.f_96547_, "Fill", legendX + 127, legendY, 0x888888);
    }

    @Override
    public boolean m_7043_() {
        // Always returns false; nothing in this screen changes that.
        return false;
    }

    /**
     * Custom selection list for schematics
     */
    public static class SchematicListWidget extends ObjectSelectionList<SchematicListWidget.SchematicEntry> {

        /**
         * The arguments are passed straight to the parent; m_7856_ gives the list a width of 200
         * and rows 20 high.
         */
        public SchematicListWidget(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
            super(minecraft, width, height, y0, y1, itemHeight);
        }

        public void addSchematicEntry(SchematicEntry entry) {
            // Public wrapper so the screen can add entries through the parent's protected m_7085_.
            this.m_7085_(entry);
        }

        @Override
        public int m_5759_() {
            // Returns 10 less than f_93388_.
            return this.f_93388_ - 10;
        }

        @Override
        protected int m_5756_() {
            // Returns m_5747_ plus m_5759_ plus 5, a point 5 pixels past the end of that span.
            return this.m_5747_() + this.m_5759_() + 5;
        }

        /**
         * Entry representing a single schematic in the list
         */
        public static class SchematicEntry extends ObjectSelectionList.Entry<SchematicEntry> {
            /**
             * Each entry keeps its list for the selection check and its screen for click
             * callbacks.
             */
            private final String schematicName;
            private final SchematicListWidget parentList;
            private final PlatformConfigScreen parentScreen;

            public SchematicEntry(String schematicName, SchematicListWidget parentList, PlatformConfigScreen parentScreen) {
                this.schematicName = schematicName;
                this.parentList = parentList;
                this.parentScreen = parentScreen;
            }

            public String getSchematicName() {
                return schematicName;
            }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(schematicName);
            }

            @Override
            public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
                // The text is cut to fit the row before drawing, so long names cannot run past the
                // row.
                String displayText = getDisplayText(width);

                // Determine color based on selection state
                int textColor = 0xFFFFFF;

                // Compared by identity with the list's selected entry, so only the selected entry
                // itself matches.
                if (parentList.m_93511_() == this) {
                    // Selected: yellow text on gray background
                    textColor = 0xFFFF00;
                    // Selected rows get a fill with alpha 0x80, hovered rows a fainter 0x40, and
                    // other rows no fill.
                    graphics.m_280509_(left, top, left + width, top + height, 0x80808080);
                } else if (isMouseOver) {
                    // Hover: slightly yellow
                    textColor = 0xFFFFAA;
                    graphics.m_280509_(left, top, left + width, top + height, 0x40808080);
                }

                // The text is indented 5 pixels and centred in the row: with height 20 and
                // f_92710_ 9 it starts (20-9)/2 = 5 pixels down.
                graphics.m_280488_(
                        Minecraft.m_91087_().f_91062_,
                        displayText,
                        left + 5,
                        top + (height - Minecraft.m_91087_().f_91062_.f_92710_) / 2,
                        textColor
                );
            }

            /**
             * Get the display text with proper translation for built-in schematics
             */
            private String getDisplayText(int maxWidth) {
                // The display name follows three rules: a translation key for "default", the
                // built-in translation key when one exists, otherwise the raw name.
                Component displayComponent;

                // Check if it's the default schematic
                if ("default".equals(schematicName)) {
                    displayComponent = Component.m_237115_("gui.easyplatform.schematic_default");
                }
                // Check if it's a built-in schematic
                else if (BuiltInSchematics.isBuiltIn(schematicName)) {
                    String translationKey = BuiltInSchematics.getTranslationKey(schematicName);
                    // A built-in schematic with no translation key falls back to showing its raw
                    // name.
                    if (translationKey != null) {
                        displayComponent = Component.m_237115_(translationKey);
                    } else {
                        displayComponent = Component.m_237113_(schematicName);
                    }
                }
                // Custom schematic
                else {
                    displayComponent = Component.m_237113_(schematicName);
                }

                // The text is cut to maxWidth - 10, which matches the 5-pixel indent plus an equal
                // margin on the right.
                return Minecraft.m_91087_().f_91062_.m_92834_(
                        displayComponent.getString(),
                        maxWidth - 10
                );
            }

            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // Only button 0 selects; other buttons return false, so the list can handle the
                // click itself.
                if (button == 0) {  // Left click
                    this.parentList.m_6987_(this);
                    this.parentScreen.onSchematicSelected(schematicName);
                    return true;
                }
                return false;
            }
        }
    }
}
