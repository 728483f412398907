/*
 * Dagger 1 binding that provides PrescriptionDetailActivity objects through the no-argument
 * constructor and injects their members. It sets the ItemService field, then passes the object to
 * the member binding of BaseSecureCustomActionMenuActivity so inherited fields are filled too.
 * attach has to run before get or injectMembers, because both stored bindings are null until it
 * does.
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
 * A binding for {@link PrescriptionDetailActivity}'s members.
 */
public final class PrescriptionDetailActivity$$InjectAdapter extends Binding<PrescriptionDetailActivity> implements Provider<PrescriptionDetailActivity>, MembersInjector<PrescriptionDetailActivity> {
  private Binding<ItemService> mItemService;
  private Binding<BaseSecureCustomActionMenuActivity> supertype;

  public PrescriptionDetailActivity$$InjectAdapter() {
    // The plain class name serves provision requests and the "members/" name serves member
    // injection; the binding is not a singleton.
    super("com.gallara.rxlocal.ui.refill.PrescriptionDetailActivity", "members/com.gallara.rxlocal.ui.refill.PrescriptionDetailActivity", false, PrescriptionDetailActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mItemService = (Binding<ItemService>) linker.requestBinding("com.gallara.rxlocal.service.ItemService", PrescriptionDetailActivity.class, getClass().getClassLoader());
    // Requests the superclass's member injector, not a way to construct the superclass.
    supertype = (Binding<BaseSecureCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity", PrescriptionDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graphs.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are member-injection dependencies only, so getBindings is left unchanged.
    injectMembersBindings.add(mItemService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PrescriptionDetailActivity get() {
    PrescriptionDetailActivity result = new PrescriptionDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PrescriptionDetailActivity object) {
    // Writes the package-visible field directly, then lets the superclass binding finish the
    // injection.
    object.mItemService = mItemService.get();
    supertype.injectMembers(object);
  }

}
