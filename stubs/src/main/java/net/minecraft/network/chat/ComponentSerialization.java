// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.ComponentSerialization (not Mojang code): components on the wire, as JSON text.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.netty.handler.codec.DecoderException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    // Components travel as their JSON text.
    private static final int MAX_LENGTH = 262144;

    /**
     * Sends each component as a length-prefixed JSON string; Minecraft's codec sends components as
     * NBT, so these bytes don't match the game's wire format.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public Component decode(RegistryFriendlyByteBuf buffer) {
            String json = buffer.readUtf(MAX_LENGTH);
            try {
                return fromJson(JsonParser.parseString(json));
            } catch (JsonParseException | IllegalStateException e) {
                throw new DecoderException("Malformed text component: " + e.getMessage(), e);
            }
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, Component value) {
            buffer.writeUtf(toJson(value).toString(), MAX_LENGTH);
        }
    };

    private ComponentSerialization() {
    }

    private static JsonObject toJson(Component component) {
        JsonObject object = new JsonObject();
        ComponentContents contents = component.getContents();
        if (contents instanceof TranslatableContents translatable) {
            object.addProperty("translate", translatable.getKey());
            Object[] args = translatable.getArgs();
            if (args.length > 0) {
                JsonArray with = new JsonArray();
                for (Object arg : args) {
                    with.add(arg instanceof Component nested ? toJson(nested) : new JsonPrimitive(String.valueOf(arg)));
                }
                object.add("with", with);
            }
        } else {
            object.addProperty("text", contents.resolve());
        }
        Style style = component.getStyle();
        if (style.getColor() != null) {
            object.addProperty("color", style.getColor().serialize());
        }
        if (style.getBold() != null) {
            object.addProperty("bold", style.getBold());
        }
        if (!component.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            for (Component sibling : component.getSiblings()) {
                extra.add(toJson(sibling));
            }
            object.add("extra", extra);
        }
        return object;
    }

    /**
     * Only text and translate contents and the color and bold style keys are read; any other key,
     * such as italic or clickEvent, is dropped without error, where Minecraft would keep it.
     */
    private static MutableComponent fromJson(JsonElement element) {
        if (element.isJsonPrimitive()) {
            return Component.literal(element.getAsString());
        }
        JsonObject object = element.getAsJsonObject();
        MutableComponent component;
        if (object.has("translate")) {
            Object[] args = new Object[0];
            if (object.has("with")) {
                JsonArray with = object.getAsJsonArray("with");
                args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    JsonElement arg = with.get(i);
                    args[i] = arg.isJsonObject() ? fromJson(arg) : arg.getAsString();
                }
            }
            component = Component.translatable(object.get("translate").getAsString(), args);
        } else if (object.has("text")) {
            component = new MutableComponent(new PlainTextContents(object.get("text").getAsString()));
        } else {
            throw new JsonParseException("Component has neither text nor translate: " + object);
        }
        Style style = Style.EMPTY;
        if (object.has("color")) {
            style = style.withColor(parseColor(object.get("color").getAsString()));
        }
        if (object.has("bold")) {
            style = style.withBold(object.get("bold").getAsBoolean());
        }
        component.setStyle(style);
        if (object.has("extra")) {
            for (JsonElement sibling : object.getAsJsonArray("extra")) {
                component.append(fromJson(sibling));
            }
        }
        return component;
    }

    /**
     * A hex value above #FFFFFF is cut to its low 24 bits by TextColor here; Minecraft rejects it
     * as out of range.
     */
    private static TextColor parseColor(String text) {
        if (text.startsWith("#")) {
            try {
                return TextColor.fromRgb(Integer.parseInt(text.substring(1), 16));
            } catch (NumberFormatException e) {
                throw new JsonParseException("Invalid colour " + text);
            }
        }
        ChatFormatting format = ChatFormatting.getByName(text);
        if (format == null || !format.isColor()) {
            throw new JsonParseException("Unknown colour name " + text);
        }
        return TextColor.fromLegacyFormat(format);
    }
}
