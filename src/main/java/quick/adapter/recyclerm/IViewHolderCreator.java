/*
 * Pairs a layout id with the injector that binds items using it.
 */
package quick.adapter.recyclerm;

public class IViewHolderCreator {

    public int layoutId;
    public AdapterHelperInjector slimInjector;

    public IViewHolderCreator() {

    }
}
