// Stand-in for Forge 47's SimpleChannel: a loopback that encodes each message into bytes and decodes it on the other side.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Each message is encoded, read back and handled at once on the calling thread, whereas Forge
 * sends it over the connection and consumerMainThread queues the handler for the main thread; send
 * takes only the direction from its target and ignores whom that target names.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new LinkedHashMap<>();
    private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, new Message<>(type, id, direction));
    }

    public Map<Class<?>, Message<?>> getMessages() {
        return byType;
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        deliver(message, target.getDirection(), null);
    }

    /** From the client's player to the server, where the context's sender is that player. */
    public <M> void sendToServer(M message) {
        // The sender is the first player on the server's list, where Forge uses the player on the
        // connection the message arrived from.
        ServerPlayer player = ServerLifecycleHooks.getCurrentServer().m_6846_().getPlayers().get(0);
        deliver(message, NetworkDirection.PLAY_TO_SERVER, player);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> sent = (Message<M>) byType.get(message.getClass());
        if (sent == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeInt(sent.id);
        sent.encoder.accept(message, buf);

        Message<Object> received = (Message<Object>) byId.get(buf.readInt());
        if (received.direction != direction) {
            System.out.println("[network] " + name + ": " + received.type.getSimpleName() + " dropped, sent " + direction);
            return;
        }
        Object decoded = received.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        received.consumer.accept(decoded, () -> context);
    }

    public static class Message<M> {
        final Class<M> type;
        final int id;
        final NetworkDirection direction;
        Function<FriendlyByteBuf, M> decoder;
        BiConsumer<M, FriendlyByteBuf> encoder;
        BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        Message(Class<M> type, int id, NetworkDirection direction) {
            this.type = type;
            this.id = id;
            this.direction = direction;
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Message<M> message;

        MessageBuilder(SimpleChannel channel, Message<M> message) {
            this.channel = channel;
            this.message = message;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            message.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            message.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            message.consumer = consumer;
            return this;
        }

        public void add() {
            if (channel.byId.putIfAbsent(message.id, message) != null) {
                throw new IllegalStateException("Duplicate message id " + message.id + " on " + channel.name);
            }
            channel.byType.put(message.type, message);
        }
    }
}
