/*
 * Builds an incremental snapshot from two ordered wireframe lists matched by id. Each list is
 * filtered to the ids it shares with the other, keeping its own order. The longest common
 * subsequence of those two id lists becomes the set of wireframes that stay in place. Every other
 * previous wireframe is removed, and every other current one is added after its preceding sibling.
 * Kept wireframes are compared through Wireframe.diff, and only non-empty changes become updates.
 */
package com.tordenix.rum.android.sdk.diff;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.capture.sessionreplay.model.IncrementalSnapshotRecord;
import com.tordenix.rum.capture.sessionreplay.model.Wireframe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class ViewTreeDiffer {
    public static final String TAG = "ViewTreeDiffer";
    /**
     * At this limit the LCS table is 1201 × 1201 ints, about 5.8 MB; anything larger skips the
     * table entirely.
     */
    public static final int MAX_DIFF_SIZE = 1200;

    public static IncrementalSnapshotRecord.IncrementalData diff(List<Wireframe> prevWireframes, List<Wireframe> currentWireframes) {
        IncrementalSnapshotRecord.IncrementalData data = new IncrementalSnapshotRecord.IncrementalData();
        if (prevWireframes == null) {
            prevWireframes = new ArrayList<>();
        }
        if (currentWireframes == null) {
            currentWireframes = new ArrayList<>();
        }

        // For example, with prev [1,2,3] and current [3,1,2], both common lists hold all three
        // ids, and the LCS is {1,2}. So 3 is removed and re-added at the front, while 1 and 2 are
        // checked for updates.
        Map<Long, Wireframe> prevMap = indexById(prevWireframes);
        Map<Long, Wireframe> currentMap = indexById(currentWireframes);

        List<Long> prevIds = commonIds(prevWireframes, currentMap);
        List<Long> currentIds = commonIds(currentWireframes, prevMap);

        // Large trees skip the quadratic LCS and keep every shared id in place
        Set<Long> lcs;
        if (prevIds.size() > MAX_DIFF_SIZE || currentIds.size() > MAX_DIFF_SIZE) {
            // With this shortcut, reordered shared wireframes are never removed and re-added; they
            // only receive updates.
            lcs = new HashSet<>(currentIds);
        } else {
            lcs = longestCommonSubsequence(prevIds, currentIds);
        }

        Set<Long> removed = new HashSet<>();
        for (Wireframe prev : prevWireframes) {
            long id = prev.getId();
            boolean inLcs = currentMap.containsKey(id) && lcs.contains(id);
            if (!inLcs) {
                removed.add(id);
                data.addRemove(id);
            }
        }

        for (int i = 0; i < currentWireframes.size(); i++) {
            Wireframe wireframe = currentWireframes.get(i);
            long id = wireframe.getId();
            boolean inLcs = prevMap.containsKey(id) && lcs.contains(id);
            if (!inLcs) {
                // Zero marks the first position. Otherwise the anchor is whatever precedes this
                // wireframe in the current list, even if that wireframe was itself just added.
                long previousId = i > 0 ? currentWireframes.get(i - 1).getId() : 0L;
                data.addAdd(previousId, wireframe);
            } else {
                Wireframe prevWireframe = prevMap.get(id);
                IncrementalSnapshotRecord.WireframeUpdate update = computeUpdate(prevWireframe, wireframe);
                if (update != null) {
                    data.updates.add(update);
                }
            }
        }

        int addCount = data.adds.size();
        int removeCount = data.removes.size();
        int updateCount = data.updates.size();
        if (addCount > 0 || removeCount > 0 || updateCount > 0) {
            Logger.logDebug(TAG, "Diff result: adds=%d, removes=%d, updates=%d", addCount, removeCount, updateCount);
        }

        return data;
    }

    /**
     * Fills the classic table and then walks back from the corner. On ties it steps up, which
     * picks one particular subsequence among equal-length ones. Only membership is returned, so
     * the order is lost.
     */
    public static Set<Long> longestCommonSubsequence(List<Long> left, List<Long> right) {
        int m = left.size();
        int n = right.size();
        Set<Long> subsequence = new HashSet<>();
        if (m == 0 || n == 0) {
            return subsequence;
        }

        int[][] dp = new int[m + 1][n + 1];
        for (int i = 1; i <= m; i++) {
            for (int j = 1; j <= n; j++) {
                if (left.get(i - 1).equals(right.get(j - 1))) {
                    dp[i][j] = dp[i - 1][j - 1] + 1;
                } else {
                    dp[i][j] = Math.max(dp[i - 1][j], dp[i][j - 1]);
                }
            }
        }

        // Walk back through the table to collect the ids of the subsequence
        int i = m;
        int j = n;
        while (i > 0 && j > 0) {
            if (left.get(i - 1).equals(right.get(j - 1))) {
                subsequence.add(left.get(i - 1));
                i--;
                j--;
            } else if (dp[i - 1][j] >= dp[i][j - 1]) {
                i--;
            } else {
                j--;
            }
        }

        return subsequence;
    }

    /**
     * If ids repeat, the later wireframe overwrites the earlier one in the map.
     */
    public static Map<Long, Wireframe> indexById(List<Wireframe> wireframes) {
        Map<Long, Wireframe> map = new HashMap<>();
        for (Wireframe wireframe : wireframes) {
            map.put(wireframe.getId(), wireframe);
        }
        return map;
    }

    public static List<Long> commonIds(List<Wireframe> wireframes, Map<Long, Wireframe> index) {
        List<Long> ids = new ArrayList<>();
        for (Wireframe wireframe : wireframes) {
            long id = wireframe.getId();
            if (index.containsKey(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Returns null both when nothing changed and when Wireframe.diff throws JSONException, so the
     * caller adds no update in either case.
     */
    public static IncrementalSnapshotRecord.WireframeUpdate computeUpdate(Wireframe prev, Wireframe current) {
        try {
            Map<String, Object> diff = current.diff(prev);
            if (diff == null || diff.isEmpty()) {
                return null;
            }

            // Each changed key is copied onto an update carrying the current wireframe's id and
            // type value.
            IncrementalSnapshotRecord.WireframeUpdate update = new IncrementalSnapshotRecord.WireframeUpdate(current.getId(), current.getType().getValue());
            for (Map.Entry<String, Object> entry : diff.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                update.attributes.put(key, value);
            }
            return update;
        } catch (JSONException e) {
            Logger.logError(TAG, "Failed to compute update for wireframe %d: %s", current.getId(), e.getMessage());
            return null;
        }
    }
}
