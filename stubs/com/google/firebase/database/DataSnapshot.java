// Stand-in for the Firebase Realtime Database com.google.firebase.database.DataSnapshot (not served): one node of
// the JSON tree read by the stand-in FirebaseDatabase; getValue() gives Map/List/String/Long/Double/Boolean like
// Firebase, getValue(Class) maps the node with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final JsonElement node;

    DataSnapshot(String key, JsonElement node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null && !node.isJsonNull();
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(FirebaseDatabase.lastSegment(path), FirebaseDatabase.find(node, path));
    }

    public Object getValue() {
        return exists() ? toValue(node) : null;
    }

    /**
     * Gson fills fields by their names. Firebase maps through public fields and getter/setter bean
     * properties and honours its PropertyName annotations, so classes that rely on those can map
     * differently here.
     */
    public <T> T getValue(Class<T> valueType) {
        return exists() ? new Gson().fromJson(node, valueType) : null;
    }

    private static Object toValue(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                map.put(entry.getKey(), entry.getValue().isJsonNull() ? null : toValue(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element) {
                list.add(item.isJsonNull() ? null : toValue(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double number = primitive.getAsDouble();
            return number == Math.rint(number) && !primitive.getAsString().contains(".") ? (Object) primitive.getAsLong() : (Object) number;
        }
        return primitive.getAsString();
    }
}
