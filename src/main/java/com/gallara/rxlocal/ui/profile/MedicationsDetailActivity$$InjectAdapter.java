package com.gallara.rxlocal.ui.profile;

import com.gallara.rxlocal.service.ItemService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class representing the linker-provided data for a single injectable type.
 * This class can:
 * <ul>
 * <li>Delegate to the user's constructor.
 * <li>Obtain values for a constructor's field from the linker.
 * <li>Inject the members of its parameter type.
 * </ul>
 * It obtains these by collaborating with its linker.
 */
@SuppressWarnings({ "rawtypes", "unchecked" }) // This code is generated. Avoid cumbersome Types.
public final class MedicationsDetailActivity$$InjectAdapter extends Binding<MedicationsDetailActivity> implements Provider<MedicationsDetailActivity>, MembersInjector<MedicationsDetailActivity> {
  // Bindings resolved by attach; both are used only for member injection.
  private Binding<ItemService> mItemService;
  private Binding<BaseSecureCustomActionMenuActivity> supertype;

  public MedicationsDetailActivity$$InjectAdapter() {
    // The provide key and the members key for this activity; false means it is not a singleton.
    super("com.gallara.rxlocal.ui.profile.MedicationsDetailActivity", "members/com.gallara.rxlocal.ui.profile.MedicationsDetailActivity", false, MedicationsDetailActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mItemService = (Binding<ItemService>) linker.requestBinding("com.gallara.rxlocal.service.ItemService", MedicationsDetailActivity.class, getClass().getClassLoader());
    // The supertype binding is optional and library-owned, so a base class with no injected
    // members does not fail linking.
    supertype = (Binding<BaseSecureCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity", MedicationsDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only field injection is used, so nothing is added to getBindings.
    injectMembersBindings.add(mItemService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MedicationsDetailActivity get() {
    // Uses the no-arg constructor, then fills the injected fields.
    MedicationsDetailActivity result = new MedicationsDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MedicationsDetailActivity object) {
    object.mItemService = mItemService.get();
    // The subclass field is set first, then the base class's members are injected.
    supertype.injectMembers(object);
  }

}
