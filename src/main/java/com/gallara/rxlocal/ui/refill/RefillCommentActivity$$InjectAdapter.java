/*
 * Wires RefillCommentActivity into Dagger's object graph. attach asks the Linker for the
 * RefillService binding and for the members binding of BaseSecureCustomActionMenuActivity, and
 * getDependencies reports both. get and injectMembers then fill the field and pass the object to
 * the supertype. attach must run before get or injectMembers, because both bindings are null until
 * then.
 */
package com.gallara.rxlocal.ui.refill;

import com.gallara.rxlocal.service.RefillService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RefillCommentActivity$$InjectAdapter extends Binding<RefillCommentActivity> implements Provider<RefillCommentActivity>, MembersInjector<RefillCommentActivity> {
  private Binding<RefillService> refillService;
  private Binding<BaseSecureCustomActionMenuActivity> supertype;

  public RefillCommentActivity$$InjectAdapter() {
    // The first key names the provided type and the "members/" key names field injection; false
    // means each get() builds a new activity rather than a shared one.
    super("com.gallara.rxlocal.ui.refill.RefillCommentActivity", "members/com.gallara.rxlocal.ui.refill.RefillCommentActivity", false, com.gallara.rxlocal.ui.refill.RefillCommentActivity.class);
  }

  @Override public void attach(Linker linker) {
    refillService = (Binding<RefillService>) linker.requestBinding("com.gallara.rxlocal.service.RefillService", com.gallara.rxlocal.ui.refill.RefillCommentActivity.class, getClass().getClassLoader());
    // Requested by its members key so only field injection of the base class is linked, not
    // construction of a base activity.
    supertype = (Binding<BaseSecureCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity", com.gallara.rxlocal.ui.refill.RefillCommentActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Both bindings go into the members-injection set because they are only used while filling
   * fields, never to construct anything.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(refillService);
    injectMembersBindings.add(supertype);
  }

  @Override public RefillCommentActivity get() {
    RefillCommentActivity result = new RefillCommentActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(RefillCommentActivity object) {
    object.refillService = refillService.get();
    // Runs after this class's own field so the base activity's injected members are filled as
    // well.
    supertype.injectMembers(object);
  }

}
