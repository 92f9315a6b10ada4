/*
 * Turns objects captured by automatic instrumentation hooks into short text for event data: class
 * names from a Class or an instance, the Activity behind a Context, and path strings for clicked
 * views, menu items and dialog buttons. describeViewPath is the central builder. It joins the
 * view's simple class name with text from getViewText and the resource entry name from
 * getViewResourceName. getDialogButtonLabel resolves a dialog button or list to a view and passes
 * it to describeViewPath. All methods are static and keep no state, and most failures are logged
 * or swallowed so callers get an empty string or null instead of an exception.
 */
package com.tordenix.rum.android.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.config2.ApplicationHolder;
import com.tordenix.rum.android.sdk.log.Logger;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * AOP 工具类
 * 用于解析自动切面收集到的类、View 信息
 */
public class AopUtils {
    /**
     * Log tag used for each warning this class writes.
     */
    public static final String TAG = "AopUtils";

    /**
     * 将类对象或实例对象转换为类对象
     * 
     * @param classOrInstance 可能是 Class 对象或实例对象
     * @return 类对象，如果输入为 null 则返回 null
     */
    public static Class<?> toClass(Object classOrInstance) {
        if (classOrInstance == null) {
            return null;
        }
        // A Class argument is returned unchanged, so passing String.class gives String.class, not
        // Class.class.
        if (classOrInstance instanceof Class) {
            return (Class<?>) classOrInstance;
        }
        return classOrInstance.getClass();
    }

    /**
     * 从类对象或实例对象中提取简单的类名
     * 
     * @param classOrInstance 可能是 Class 对象或实例对象
     * @return 类的简单名称，如果输入为 null 则返回空字符串
     */
    public static String getSimpleClassName(Object classOrInstance) {
        if (classOrInstance == null) {
            return "";
        }
        if (classOrInstance instanceof Class) {
            return ((Class<?>) classOrInstance).getSimpleName();
        }
        return classOrInstance.getClass().getSimpleName();
    }

    /**
     * 从类对象或实例对象中提取父类的简单类名
     * 
     * @param classOrInstance 可能是 Class 对象或实例对象
     * @return 父类的简单名称，如果输入为 null 则返回空字符串
     */
    public static String getSuperClassName(Object classOrInstance) {
        if (classOrInstance == null) {
            return "";
        }

        try {
            if (classOrInstance instanceof Class) {
                // For a Class argument, the superclass of that class is named; for example,
                // ArrayList.class gives "AbstractList". When the class has no superclass
                // (Object.class, an interface or a primitive), requireNonNull throws and the
                // warning is logged. Execution then falls through to the line below, which names
                // the superclass of java.lang.Class itself, "Object".
                return Objects.requireNonNull(((Class<?>) classOrInstance).getSuperclass()).getSimpleName();
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, "get super class name failed, e: %s", e.getMessage());
        }
        // For an instance, the superclass of its runtime class is named. This line is outside the
        // try, so for an instance whose class has no superclass, such as a plain new Object(),
        // requireNonNull throws NullPointerException to the caller.
        return Objects.requireNonNull(classOrInstance.getClass().getSuperclass()).getSimpleName();
    }

    /**
     * 从 Context 中获取 Activity 宿主
     * 
     * @param context Context 对象
     * @return Activity 对象，如果无法获取则返回 null
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }

        // Any exception thrown while unwrapping is logged and turned into a null result.
        try {
            if (context instanceof Activity) {
                return (Activity) context;
            }

            if (context instanceof ContextWrapper) {
                Context baseContext = context;
                // Wrappers can be nested, so getBaseContext() is unwrapped repeatedly until the
                // loop reaches an Activity or a Context that is not a ContextWrapper. In the
                // second case the method returns null.
                while (!(baseContext instanceof Activity) && baseContext instanceof ContextWrapper) {
                    baseContext = ((ContextWrapper) baseContext).getBaseContext();
                }
                
                if (baseContext instanceof Activity) {
                    return (Activity) baseContext;
                }
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, "getActivityFromContext failed, e: %s", e.getMessage());
        }
        return null;
    }

    /**
     * 描述View的路径
     * @param view View
     * @return 路径描述
     */
    public static String describeViewPath(View view) {
        // The result has the form SimpleClassName/text#resourceName. For example, a Button showing
        // "OK" with id btn_ok gives "Button/OK#btn_ok", and a FrameLayout with no id whose first
        // child with text reads "Save" gives "FrameLayout/Save".
        StringBuilder viewPathBuilder = new StringBuilder();

        if (view == null) {
            Logger.logWarning(TAG, "被点击的View是null。");
            // A null view still yields a path: "/" here. Because getViewResourceName returns ""
            // rather than null for a null view, the final result is "/#".
            viewPathBuilder.insert(0, "/");
        } else {
            viewPathBuilder.insert(0, view.getClass().getSimpleName() + "/");
        }

        // TextView 取自身文本；ViewGroup 取第一个有文本的直接子 View
        if (view instanceof TextView) {
            viewPathBuilder.append(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Only direct children are inspected, and the first child with non-empty getViewText
            // wins. Children with neither text nor a content description are skipped, because
            // getViewText returns null for them.
            for (int viewIndex = 0; viewIndex < ((ViewGroup) view).getChildCount(); viewIndex++) {
                View child = ((ViewGroup) view).getChildAt(viewIndex);
                String childViewText = getViewText(child);
                if (!TextUtils.isEmpty(childViewText)) {
                    viewPathBuilder.append(childViewText);
                    break;
                }
            }
        }

        // 获取资源 id 名称
        String id = getViewResourceName(view);
        // A view with no id, or with an id that has no resource entry, gives null here, and then
        // the "#" part is left off entirely.
        if (id != null) {
            viewPathBuilder.append("#").append(id);
        }
        return viewPathBuilder.toString();
    }



    /**
     * 获取View ResName
     * @param view View
     * @return ResName
     */
    public static String getViewResourceName(View view) {
        if (view == null) {
            Logger.logWarning(TAG, "被点击的View是null。");
            return "";
        }

        // Stays null, not "", when the view has View.NO_ID or the lookup throws (for example, for
        // an id with no resource entry); describeViewPath relies on this to omit the "#" suffix.
        String id = null;
        try {
            if (view.getId() != View.NO_ID) {
                id = view.getContext().getResources().getResourceEntryName(view.getId());
            }
        } catch (Exception e) {
            // 忽略
        }
        return id;
    }

    /**
     * 生成 Menu描述
     * @param menuItem Item
     * @return 描述
     */
    public static String describeMenuItem(MenuItem menuItem) {
        if (menuItem == null) {
            Logger.logWarning(TAG, "被点击的MenuItem是null。");
            return "";
        }
        try {
            // The title may be null and is concatenated as-is. An id with no resource name leaves
            // the part after "#" empty.
            String resName = "";
            try {
                // The name is looked up through the application's resources because a MenuItem
                // carries no Context. An item id with no entry throws, the exception is swallowed,
                // and the suffix after "#" is left empty.
                resName = ApplicationHolder.getApplication().getResources().getResourceEntryName(menuItem.getItemId());
            } catch (Exception e) {
                // 忽略
            }
            // For example, an item titled "Share" with entry name action_share yields
            // "<ItemClass>/Share#action_share".
            return menuItem.getClass().getSimpleName() + "/" +
                    menuItem.getTitle() + "#" +
                    resName;
        } catch (Exception e) {
            // Any other exception while building the string is logged here, and the method returns
            // an empty string.
            Logger.logWarning(TAG, "get menu item failed, e: %s", e.getMessage());
            return "";
        }
    }

    /**
     * 获取View Text
     * @param v View
     * @return 文本
     */
    public static String getViewText(View v) {
        if (v == null) {
            Logger.logWarning(TAG, "被点击的View是null。");
            return "";
        }

        // A TextView with empty text does not return here; it falls through to its content
        // description.
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (!TextUtils.isEmpty(text)) {
                return text.toString();
            }
        }
        // 其次尝试内容描述
        CharSequence contentDescription = v.getContentDescription();
        if (!TextUtils.isEmpty(contentDescription)) {
            return contentDescription.toString();
        }

        // Null rather than "" signals that the view has no text at all; describeViewPath treats
        // both cases the same through TextUtils.isEmpty.
        return null;
    }

    /**
     * Resolves the button for whichButton, the AlertDialog button constant such as
     * BUTTON_POSITIVE, or failing that the dialog's ListView, and describes it with
     * describeViewPath. It returns null when neither is found or the dialog type is not
     * recognised.
     */
    public static String getDialogButtonLabel(Dialog dialog, int whichButton) {
        // 检查 AppCompat 版本
        Class<?> appCompatAlertDialogClass;
        try {
            // Both the support-library and the androidx AlertDialog are looked up by name, so
            // neither library is needed at compile time; a missing class leaves the variable null.
            appCompatAlertDialogClass = Class.forName("android.support.v7.app.AlertDialog");
        } catch (Exception e) {
            appCompatAlertDialogClass = null;
        }

        // 再次检查 androidx 名称
        Class<?> androidxAlertDialogClass;
        try {
            androidxAlertDialogClass = Class.forName("androidx.appcompat.app.AlertDialog");
        } catch (Exception e) {
            androidxAlertDialogClass = null;
        }

        // 确定我们使用哪个类进行类型检查
        Class<?> checkClass = appCompatAlertDialogClass != null ? appCompatAlertDialogClass : androidxAlertDialogClass;
        // When the class lookup fails, only a plain android.app.AlertDialog is still handled.
        if (checkClass == null && !(dialog instanceof android.app.AlertDialog)) {
            return null;
        }

        // 处理不同的对话框类型
        if (dialog instanceof android.app.AlertDialog) {
            // 标准 Android AlertDialog
            android.app.AlertDialog alertDialog = (android.app.AlertDialog) dialog;

            // 首先尝试获取按钮
            Button button = alertDialog.getButton(whichButton);
            // getButton returns null for a button slot the dialog does not have, so a list dialog
            // falls through to its ListView.
            if (button != null) {
                return describeViewPath(button);
            }

            // 回退到列表
            ListView listView = alertDialog.getListView();
            if (listView != null) {
                return describeViewPath(listView);
            }
        } else if ((appCompatAlertDialogClass != null && appCompatAlertDialogClass.isInstance(dialog))
                || (androidxAlertDialogClass != null && androidxAlertDialogClass.isInstance(dialog))) {
            // androidx.appcompat.app.AlertDialog
            // 我们需要使用反射来获取按钮

            // 尝试 getButton 方法
            Button button = null;
            try {
                // The appcompat dialogs are not subclasses of android.app.AlertDialog, so their
                // public getButton(int) and getListView() are called through reflection. A missing
                // method, a failing call or a result that is not a Button is swallowed and treated
                // as no button.
                Method getButtonMethod = dialog.getClass().getMethod("getButton", int.class);
                if (getButtonMethod != null) {
                    button = (Button) getButtonMethod.invoke(dialog, whichButton);
                }
            } catch (Exception e) {
                // 忽略
            }

            if (button != null) {
                return describeViewPath(button);
            }

            // 回退到列表
            try {
                Method getListViewMethod = dialog.getClass().getMethod("getListView");
                if (getListViewMethod != null) {
                    ListView listView = (ListView) getListViewMethod.invoke(dialog);
                    if (listView != null) {
                        return describeViewPath(listView);
                    }
                }
            } catch (Exception e) {
                // 忽略
            }
        }

        // Also reached when a recognised dialog has neither a button for whichButton nor a list.
        return null;
    }
}
