/*
 * Lets the injector build DeliveryFragment instances and fill their RefillService field. attach()
 * must run before get() or injectMembers(), because both read the RefillService binding that
 * attach() resolves.
 */
package com.gallara.rxlocal.ui.refill;

import com.gallara.rxlocal.service.RefillService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link DeliveryFragment} that provides instances and injects their members.
 */
public final class DeliveryFragment$$InjectAdapter extends Binding<DeliveryFragment>
        implements Provider<DeliveryFragment>, MembersInjector<DeliveryFragment> {
    private Binding<RefillService> refillService;

    public DeliveryFragment$$InjectAdapter() {
        // Registers the provide key and the members key under the fragment's name, and passes
        // false, so the binding is not a singleton and each get() makes a new fragment.
        super("com.gallara.rxlocal.ui.refill.DeliveryFragment",
                "members/com.gallara.rxlocal.ui.refill.DeliveryFragment",
                false, DeliveryFragment.class);
    }

    @Override public void attach(Linker linker) {
        refillService = (Binding<RefillService>) linker.requestBinding(
                "com.gallara.rxlocal.service.RefillService", DeliveryFragment.class,
                getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
                                          Set<Binding<?>> injectMembersBindings) {
        // The service is reported only as a members-injection dependency, because the fragment
        // gets it through a field and not through its constructor.
        injectMembersBindings.add(refillService);
    }

    /**
     * Builds the fragment with its no-argument constructor and then fills its fields, so a
     * fragment from get() already has refillService set.
     */
    @Override public DeliveryFragment get() {
        DeliveryFragment result = new DeliveryFragment();
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(DeliveryFragment object) {
        object.refillService = refillService.get();
    }
}
