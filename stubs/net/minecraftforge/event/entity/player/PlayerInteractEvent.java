// Stand-in for Forge 47's PlayerInteractEvent: a player's right click on a block.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/**
 * The level and the held item are kept as passed to the constructor, whereas Forge derives them
 * from the player and hand.
 */
public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Level level;
    private final InteractionHand hand;
    private final BlockPos pos;
    private final ItemStack stack;

    protected PlayerInteractEvent(Player player, Level level, InteractionHand hand, BlockPos pos, ItemStack stack) {
        this.player = player;
        this.level = level;
        this.hand = hand;
        this.pos = pos;
        this.stack = stack;
    }

    public Player getEntity() { return player; }
    public Level getLevel() { return level; }
    public InteractionHand getHand() { return hand; }
    public BlockPos getPos() { return pos; }
    public ItemStack getItemStack() { return stack; }

    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player, Level level, InteractionHand hand, BlockPos pos, ItemStack stack) {
            super(player, level, hand, pos, stack);
        }
    }
}
