/*
 * Multi-type RecyclerView adapter that routes each item by its runtime class to a layout and an
 * injector registered for that class. register keys creators by the injector's generic type
 * argument. getItemViewType gives each newly seen item class the next index in dataTypes.
 * onCreateViewHolder maps that index back to the class to inflate its layout and call init, and
 * onBindViewHolder calls that class's onInject. setData swaps the list with a DiffUtil pass when
 * diffing is enabled and a full refresh otherwise. add, clear and removeData change the list
 * without notifying; refresh and refreshView post a delayed full refresh to the main thread.
 */
package quick.adapter.recyclerm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.diff.DefaultDiffCallback;
import net.idik.lib.slimadapter.diff.SlimDiffUtil;

import quick.adapter.recycler.AdapterHelper;

public class RecyclerMAdapter<T> extends RecyclerView.Adapter<AdapterHelper> {
    protected List<T> list;
    private SlimDiffUtil.Callback diffCallback = null;
    /**
     * Any message posted here, whatever its what code, runs notifyDataSetChanged on the main
     * thread; each queued message causes one more refresh.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            notifyDataSetChanged();
        }
    };

    public List<T> getList() {
        // Creates the list on first use so callers can fill it directly; edits made through the
        // returned list are not notified.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 开启差异化更新
     */
    public RecyclerMAdapter<T> enableDiff() {
        enableDiff(new DefaultDiffCallback());
        return this;
    }

    public RecyclerMAdapter<T> enableDiff(SlimDiffUtil.Callback diff) {
        diffCallback = diff;
        return this;
    }

    /**
     * 设置数据并刷新
     */
    public void setData(List<T> appList) {
        // Diffing only runs when it is enabled and both the old and new lists are non-empty;
        // otherwise the list is replaced and a full refresh is sent at once.
        if (null != diffCallback && getItemCount() != 0 && null != appList && appList.size() != 0) {
            // The diff is computed synchronously on the calling thread, comparing the old and new
            // lists through the chosen callback.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SlimDiffUtil(list, appList, diffCallback));
            // The list is swapped before dispatch so any counts and binds triggered by the updates
            // read the new data.
            this.list = appList;
            diffResult.dispatchUpdatesTo(this);
        } else {
            this.list = appList;
            notifyDataSetChanged();
        }

    }

    /**
     * 创建
     */
    public static RecyclerMAdapter create() {
        return new RecyclerMAdapter();
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Delayed 100 ms; calls in quick succession each post their own message.
        uiHandler.sendEmptyMessageDelayed(0x01, 100);
    }

    /**
     * 数据类型们
     */
    private List<Type> dataTypes = new ArrayList<>();
    private Map<Type, IViewHolderCreator> creators = new HashMap<>();

    public RecyclerMAdapter() {

    }

    @Override
    public AdapterHelper onCreateViewHolder(ViewGroup viewGroup, int key) {
        // key is the index handed out by getItemViewType, so this maps it back to the item's
        // class.
        Type type = dataTypes.get(key);
        IViewHolderCreator creator = creators.get(type);
        if (creator == null) {
            // Thrown when an item's exact class has no registered injector; a subclass of a
            // registered type is not matched.
            throw new IllegalArgumentException(type.toString() + " is not support");
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(creator.layoutId, viewGroup, false);
        AdapterHelper holder =  new AdapterHelper(view);
        // init runs once for each created holder, before any bind.
        creator.slimInjector.init(holder);
        return  holder;
    }

    public Object getItem(int position) {
        if (position >= list.size()) {
            return null;
        }
        return list.get(position);
    }
    @Override
    public void onBindViewHolder(AdapterHelper holder, int position) {
        T data = (T) getItem(position);
        Class type = (Class) data.getClass();
        // Looks up the creator by the item's exact runtime class, the same key that register
        // stored.
        creators.get(type).slimInjector.onInject(data, holder, position);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: items [A, B, A] get types 0, 1, 0; indices are never reused or removed, so they
        // stay stable for the life of the adapter.
        T data = list.get(position);
        if (dataTypes.indexOf(data.getClass()) == -1) {
            dataTypes.add(data.getClass());
        }
        return dataTypes.indexOf(data.getClass());
    }

    /**
     * layoutId 布局Id
     */
    public RecyclerMAdapter register(@LayoutRes int layoutId, AdapterHelperInjector injector) {
        Type typeArgument = getSlimInjectorActualTypeArguments(injector);
        IViewHolderCreator creator = new IViewHolderCreator();
        creator.layoutId = layoutId;
        creator.slimInjector = injector;
        // Registering a second injector for the same data type replaces the first.
        creators.put(typeArgument, creator);
        // Gives the injector the handle that updateEditMode uses for its full refresh.
        injector.recyclerAdapter = this;
        return this;
    }

    /**
     * 注入器
     */
    public RecyclerMAdapter register(AdapterHelperInjector injector) {
        register(injector.getLayout(), injector);
        return this;
    }

    /**
     * 获取泛型
     */
    private <T> Type getSlimInjectorActualTypeArguments(AdapterHelperInjector<T> injector) {
        // Requires the injector's class to extend AdapterHelperInjector directly with a concrete
        // class argument, for example class UserInjector extends AdapterHelperInjector<User>,
        // which yields User.class; anonymous subclasses qualify too.
        Type superclassType = injector.getClass().getGenericSuperclass();
        return (Class) ((ParameterizedType) superclassType).getActualTypeArguments()[0];
    }

    /**
     * attach 关联
     */
    public RecyclerMAdapter<T> attachTo(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        return this;
    }

    /**
     * 添加数据
     */
    public void add(T t) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Only appends; call refresh or refreshView to show the change.
        list.add(t);
    }

    /**
     * 刷新
     */
    public void refreshView() {
        // Same as refresh but with a 200 ms delay.
        uiHandler.sendEmptyMessageDelayed(0x01, 200);
    }

    /**
     * 清空数据
     */
    public void clear() {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
    }

    /**
     * 删除某个数据
     */
    public void removeData(Object t) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Removes the first element equal to t; because t is typed Object, an Integer argument
        // removes by equality, not by index.
        list.remove(t);
    }

    /**
     * 设置数据
     */
    public void setData(T[] strings) {
        // The array is copied into a resizable list, so add, remove and clear work on it.
        setData(new ArrayList<>(Arrays.asList(strings)));
    }
}
