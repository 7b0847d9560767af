// Stand-in for Mojang's serialization library (DataFixerUpper)'s JsonOps.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/// DynamicOps over Gson's JsonElement.
public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    public JsonElement createNumeric(Number value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createBoolean(boolean value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createList(List<JsonElement> elements) {
        JsonArray array = new JsonArray();
        elements.forEach(array::add);
        return array;
    }

    public JsonElement createMap(Map<String, JsonElement> entries) {
        JsonObject object = new JsonObject();
        entries.forEach(object::add);
        return object;
    }

    public DataResult<Number> getNumberValue(JsonElement input) {
        // Real JsonOps also reads a boolean as 1 or 0; this stub rejects booleans here.
        return input instanceof JsonPrimitive primitive && primitive.isNumber()
            ? DataResult.success(primitive.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    public DataResult<String> getStringValue(JsonElement input) {
        // Real JsonOps also reads a number as its text; this stub rejects numbers here.
        return input instanceof JsonPrimitive primitive && primitive.isString()
            ? DataResult.success(primitive.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        // Real JsonOps also reads a nonzero number as true; this stub rejects numbers.
        return input instanceof JsonPrimitive primitive && primitive.isBoolean()
            ? DataResult.success(primitive.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + input);
    }

    public DataResult<List<JsonElement>> getList(JsonElement input) {
        return input instanceof JsonArray array
            ? DataResult.success(new ArrayList<>(array.asList())) : DataResult.error(() -> "Not a list: " + input);
    }

    public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
        return input instanceof JsonObject object
            ? DataResult.success(new LinkedHashMap<>(object.asMap())) : DataResult.error(() -> "Not a map: " + input);
    }
}
