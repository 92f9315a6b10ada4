/*
 * Tests ItemTouchHelperCallBack.onMove on a RecyclerView that a plain Activity hosts and that is
 * measured and laid out by hand, so that view holders exist for all four rows. The callback
 * receives the adapter and the same rows list the adapter binds from. Each onMove must reorder
 * that list in place and report one range move to the adapter's observers, which the test records
 * as from/to pairs.
 */
package com.elrorel.smarthome.activity.main.devicelist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home list's drag order: a dragged row moves to the target place and the rows between shift by one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemTouchHelperCallBackTest {

    /**
     * Mutable backing list shared by the adapter and the callback; the assertions read it directly
     * after each move.
     */
    private final List<String> rows = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
    /**
     * Records the from and to positions of each onItemRangeMoved the adapter reports, in order.
     */
    private final List<int[]> moves = new ArrayList<>();

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // Fixed 40px rows in a 400px tall list leave room for all four rows, so
            // findViewHolderForAdapterPosition finds each one.
            view.setLayoutParams(new RecyclerView.LayoutParams(100, 40));
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    };

    private RecyclerView laidOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Catches the move notification that each onMove sends to the adapter's observers.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                moves.add(new int[]{fromPosition, toPosition});
            }
        });
        recyclerView.setAdapter(adapter);
        // The list is never attached to the activity's window, so it is measured and laid out
        // explicitly to create its holders.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 100, 400);
        return recyclerView;
    }

    @Test
    public void dragDownAndUpReordersTheSameListAndNotifiesTheMove() {
        RecyclerView recyclerView = laidOut();
        ItemTouchHelperCallBack callBack = new ItemTouchHelperCallBack(adapter, rows);

        // Row 0 dragged onto position 2: a lands after c, while b and c shift up by one, giving b,
        // c, a, d.
        callBack.onMove(recyclerView, recyclerView.findViewHolderForAdapterPosition(0),
                recyclerView.findViewHolderForAdapterPosition(2));
        assertEquals(Arrays.asList("b", "c", "a", "d"), rows);

        // Row 3 dragged onto position 0 of the new order: d leads, while b, c and a shift down by
        // one.
        callBack.onMove(recyclerView, recyclerView.findViewHolderForAdapterPosition(3),
                recyclerView.findViewHolderForAdapterPosition(0));
        assertEquals(Arrays.asList("d", "b", "c", "a"), rows);

        // Expects exactly one notification per onMove, carrying the holders' adapter positions as
        // from and to.
        assertEquals(2, moves.size());
        assertEquals(0, moves.get(0)[0]);
        assertEquals(2, moves.get(0)[1]);
        assertEquals(3, moves.get(1)[0]);
        assertEquals(0, moves.get(1)[1]);
    }
}
