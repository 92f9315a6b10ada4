package standin;

import androidx.core.content.FileProvider;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps each authority's folders in a static cache, while Robolectric gives each test folders of its
 * own: each test starts with the cache empty, so the files it shares are found under its own folders. A Robolectric
 * plugin (META-INF/services), run as each test's application is set up.
 */
public class FileProviderRoots implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            Map<?, ?> roots = (Map<?, ?>) cache.get(null);
            synchronized (roots) {
                roots.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
