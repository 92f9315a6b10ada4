/*
 * Carries the changes between captures as three lists: added wireframes with the id stored as
 * previousId, removed wireframe ids, and per-wireframe attribute updates. Callers fill an
 * IncrementalData through addAdd, addRemove and addUpdate. Then toJson on the record builds the
 * base record JSON, takes the data object from toSourceJson and copies the three arrays into it
 * under "adds", "removes" and "updates". Each nested type serializes itself, and the entries in
 * each array keep the order of their list.
 */
package com.tordenix.rum.capture.sessionreplay.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncrementalSnapshotRecord extends Record {
    public IncrementalData data;

    /**
     * Starts with empty lists, so entries can be appended at once without a null check.
     */
    public IncrementalSnapshotRecord(long timestamp) {
        super(RecordType.INCREMENTAL_SNAPSHOT, timestamp);
        this.data = new IncrementalData();
    }

    /**
     * Keeps the given data as is; a null here is allowed, and toJson then writes three empty
     * arrays.
     */
    public IncrementalSnapshotRecord(long timestamp, IncrementalData data) {
        super(RecordType.INCREMENTAL_SNAPSHOT, timestamp);
        this.data = data;
    }

    public void setData(IncrementalData data) {
        this.data = data;
    }

    public IncrementalData getData() {
        return data;
    }

    public static class AddEntry {
        public long previousId;
        public Wireframe wireframe;

        public AddEntry(long previousId, Wireframe wireframe) {
            this.previousId = previousId;
            this.wireframe = wireframe;
        }

        public long getPreviousId() {
            return previousId;
        }

        public Wireframe getWireframe() {
            return wireframe;
        }

        /**
         * The wireframe must be non-null, since its toJson is called unconditionally; its own JSON
         * is nested whole under "wireframe".
         */
        public JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("previousId", previousId);
            jsonObject.put("wireframe", wireframe.toJson());
            return jsonObject;
        }
    }

    public static class RemoveEntry {
        public long id;

        public RemoveEntry(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            return jsonObject;
        }
    }

    /**
     * A partial change to one wireframe: id and type identify it, and attributes holds the extra
     * fields written beside them.
     */
    public static class WireframeUpdate {
        public long id;
        public String type;
        public Map<String, Object> attributes;

        public WireframeUpdate(long id, String type) {
            this.id = id;
            this.type = type;
            this.attributes = new HashMap<>();
        }

        public long getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public Map<String, Object> getAttributes() {
            return attributes;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("type", type);
            // Attributes are written after id and type, so an attribute keyed "id" or "type"
            // overwrites those values; entries with a null value are left out rather than written
            // as JSON null.
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }

                jsonObject.put(key, value);
            }
            return jsonObject;
        }

        public void putAttribute(String key, Object value) {
            this.attributes.put(key, value);
        }
    }

    /**
     * The getters hand back the lists themselves, so entries added through them appear in the next
     * toJson.
     */
    public static class IncrementalData {
        public List<AddEntry> adds;
        public List<RemoveEntry> removes;
        public List<WireframeUpdate> updates;

        public IncrementalData() {
            this.adds = new ArrayList<>();
            this.removes = new ArrayList<>();
            this.updates = new ArrayList<>();
        }

        public List<AddEntry> getAdds() {
            return adds;
        }

        public List<RemoveEntry> getRemoves() {
            return removes;
        }

        public List<WireframeUpdate> getUpdates() {
            return updates;
        }

        /**
         * Each list is serialized into its own array, and a null list still produces an empty
         * array, so all three keys are always present; for example one add and nothing else gives
         * {"adds":[{...}],"removes":[],"updates":[]}.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();

            JSONArray addsArray = new JSONArray();
            if (adds != null) {
                for (AddEntry add : adds) {
                    addsArray.put(add.toJson());
                }
            }
            jsonObject.put("adds", addsArray);

            JSONArray removesArray = new JSONArray();
            if (removes != null) {
                for (RemoveEntry remove : removes) {
                    removesArray.put(remove.toJson());
                }
            }
            jsonObject.put("removes", removesArray);

            JSONArray updatesArray = new JSONArray();
            if (updates != null) {
                for (WireframeUpdate update : updates) {
                    updatesArray.put(update.toJson());
                }
            }
            jsonObject.put("updates", updatesArray);

            return jsonObject;
        }

        public void addAdd(long previousId, Wireframe wireframe) {
            adds.add(new AddEntry(previousId, wireframe));
        }

        public void addRemove(long id) {
            removes.add(new RemoveEntry(id));
        }

        public void addUpdate(WireframeUpdate update) {
            updates.add(update);
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Base record fields come first; the data object from toSourceJson then receives the three
        // change arrays before it is nested under "data".
        JSONObject jsonObject = super.toJson();
        JSONObject dataJson = toSourceJson();

        if (data != null) {
            IncrementalData incrementalData = data;
            JSONObject incrementalJson = incrementalData.toJson();

            // The arrays are taken out of IncrementalData's own JSON and copied one by one into
            // dataJson instead of nesting that object, so they sit beside whatever toSourceJson
            // put there.
            dataJson.put("adds", incrementalJson.getJSONArray("adds"));
            dataJson.put("removes", incrementalJson.getJSONArray("removes"));
            dataJson.put("updates", incrementalJson.getJSONArray("updates"));
        } else {
            // A null data still yields all three keys, each as an empty array.
            dataJson.put("adds", new JSONArray());
            dataJson.put("removes", new JSONArray());
            dataJson.put("updates", new JSONArray());
        }

        jsonObject.put("data", dataJson);
        return jsonObject;
    }
}
