/*
 * Lets the injector build MiniPrescriptionDetailActivity instances and fill their members. The
 * activity's own ItemService field is set first, and then the injections that
 * BaseSecureCustomActionMenuActivity declares are applied to the same object. attach() must run
 * before get() or injectMembers(), since both read the two bindings it resolves.
 */
package com.gallara.rxlocal.ui.refill;

import com.gallara.rxlocal.service.ItemService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link MiniPrescriptionDetailActivity} that provides instances and injects
 * their members, including those of the supertype.
 */
public final class MiniPrescriptionDetailActivity$$InjectAdapter extends Binding<MiniPrescriptionDetailActivity>
        implements Provider<MiniPrescriptionDetailActivity>, MembersInjector<MiniPrescriptionDetailActivity> {
    private Binding<ItemService> mItemService;
    private Binding<BaseSecureCustomActionMenuActivity> supertype;

    public MiniPrescriptionDetailActivity$$InjectAdapter() {
        super("com.gallara.rxlocal.ui.refill.MiniPrescriptionDetailActivity",
                "members/com.gallara.rxlocal.ui.refill.MiniPrescriptionDetailActivity",
                false, MiniPrescriptionDetailActivity.class);
    }

    @Override public void attach(Linker linker) {
        mItemService = (Binding<ItemService>) linker.requestBinding(
                "com.gallara.rxlocal.service.ItemService", MiniPrescriptionDetailActivity.class,
                getClass().getClassLoader());
        // The supertype is requested by its members key, so this binding fills the base class's
        // injected fields and never constructs a base-class instance.
        supertype = (Binding<BaseSecureCustomActionMenuActivity>) linker.requestBinding(
                "members/com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity", MiniPrescriptionDetailActivity.class,
                getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
                                          Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mItemService);
        // Both bindings are members-injection dependencies, because the activity receives nothing
        // through its constructor.
        injectMembersBindings.add(supertype);
    }

    @Override public MiniPrescriptionDetailActivity get() {
        MiniPrescriptionDetailActivity result = new MiniPrescriptionDetailActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Sets the subclass field and then hands the same object to the supertype binding, so the
     * fields declared on both classes are filled.
     */
    @Override public void injectMembers(MiniPrescriptionDetailActivity object) {
        object.mItemService = mItemService.get();
        supertype.injectMembers(object);
    }
}
