/*
 * Adds two server commands, "/platform schematic list" and "/platform schematic reload", and
 * registers them when Forge fires the command registration event. Both handlers look up the
 * SchematicManager from the command source's server on each call. The list handler reads the
 * available names and the active name and sends one chat line per entry. The reload handler
 * rescans and then reports how many schematics it found.
 */
package com.ao531.easyplatform.command;

import com.ao531.easyplatform.blueprint.SchematicManager;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The static method marked with SubscribeEvent is attached to the event bus for the "easyplatform"
 * mod id, so no instance of this class is ever created.
 */
@Mod.EventBusSubscriber(modid = "easyplatform")
public class SchematicCommand {

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        // Builds the literal tree platform → schematic → {list, reload}; only the two leaf nodes
        // carry an executes handler, so "/platform schematic" on its own has nothing to run.
        event.getDispatcher().register(
                Commands.m_82127_("platform")
                        .then(Commands.m_82127_("schematic")
                                .then(Commands.m_82127_("list")
                                        .executes(SchematicCommand::listSchematics)
                                )
                                .then(Commands.m_82127_("reload")
                                        .executes(SchematicCommand::reloadSchematics)
                                )
                        )
        );
    }

    private static int listSchematics(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        SchematicManager manager = SchematicManager.get(source.m_81377_());

        List<String> schematics = manager.getAvailableSchematics();
        String activeName = manager.getActiveSchematicName();

        // With no custom schematics, only the yellow notice is sent and the method returns early,
        // so the header, the "default" row and the hint are all skipped.
        if (schematics.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("No custom schematics found. Using default generation.")
                    .m_130940_(ChatFormatting.YELLOW), false);
            return 1;
        }

        source.m_288197_(() -> Component.m_237113_("=== Available Schematics ===")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), false);

        // Add default option
        boolean isDefault = "default".equals(activeName);
        // The "default" row is shown whenever the list is non-empty; writing
        // "default".equals(activeName) means a null active name simply makes it non-active instead
        // of throwing.
        String defaultText = "  default" + (isDefault ? " \u2713 (active)" : " (built-in)");
        source.m_288197_(() -> Component.m_237113_(defaultText)
                .m_130940_(isDefault ? ChatFormatting.GREEN : ChatFormatting.GRAY), false);

        // Show custom schematics with visual markers
        for (String schematicName : schematics) {
            // The name must match the active name exactly, including case, to get the check mark
            // and green text.
            final boolean isActive = schematicName.equals(activeName);
            SchematicManager.SchematicInfo info = manager.getSchematicInfo(schematicName);

            // The suffix joins the three components of getSize() with "x", so a 16×1×16 schematic
            // named "hall" shows as "  hall (16x1x16)"; when getSchematicInfo returns null, the
            // suffix is left off.
            String line = "  " + schematicName
                    + (isActive ? " \u2713" : "")
                    + (info != null ? " (" + info.getSize().m_123341_() + "x" + info.getSize().m_123342_() + "x" + info.getSize().m_123343_() + ")" : "");

            source.m_288197_(() -> Component.m_237113_(line)
                    .m_130940_(isActive ? ChatFormatting.GREEN : ChatFormatting.WHITE), false);
        }

        source.m_288197_(() -> Component.m_237113_("Use '/platform schematic set <name>' to change active schematic")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC), false);

        // Both handlers return 1 on every path, so a run that found nothing still counts as one
        // success.
        return 1;
    }

    private static int reloadSchematics(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        SchematicManager manager = SchematicManager.get(source.m_81377_());

        source.m_288197_(() -> Component.m_237113_("Reloading schematics...")
                .m_130940_(ChatFormatting.YELLOW), false);

        // The reload runs before the list is read, so the count reflects the freshly loaded set
        // rather than the previous one.
        manager.loadSchematics();
        List<String> schematics = manager.getAvailableSchematics();

        int count = schematics.size();
        source.m_288197_(() -> Component.m_237113_("\u2713 Reloaded " + count + " schematic(s)")
                .m_130940_(ChatFormatting.GREEN), true);

        return 1;
    }
}
