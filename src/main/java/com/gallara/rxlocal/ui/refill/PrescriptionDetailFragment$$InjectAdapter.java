package com.gallara.rxlocal.ui.refill;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link PrescriptionDetailFragment}'s members.
 */
public final class PrescriptionDetailFragment$$InjectAdapter
  extends Binding<PrescriptionDetailFragment>
  implements Provider<PrescriptionDetailFragment>, MembersInjector<PrescriptionDetailFragment>
{
  /**
   * Binding for the fragment's only injected field; it is filled by attach before injectMembers
   * can be used.
   */
  private Binding<com.gallara.rxlocal.service.ItemService> mItemService;

  @SuppressWarnings("unchecked")
  public PrescriptionDetailFragment$$InjectAdapter()
  {
    // The final false marks this binding as not a singleton, so each get() makes a new fragment.
    super("com.gallara.rxlocal.ui.refill.PrescriptionDetailFragment", "members/com.gallara.rxlocal.ui.refill.PrescriptionDetailFragment", false, PrescriptionDetailFragment.class);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graphs.
   *
   * @param linker binding factory
   */
  @SuppressWarnings("unchecked")
  public void attach(Linker linker)
  {
    // Asks the linker for the ItemService binding, naming the fragment as requester so errors can
    // point back to it.
    mItemService = (Binding<com.gallara.rxlocal.service.ItemService>)linker.requestBinding("com.gallara.rxlocal.service.ItemService", PrescriptionDetailFragment.class, this.getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graphs.
   *
   * @param getMembersBindings receives the bindings needed for member injection
   */
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> getMembersBindings)
  {
    // ItemService is recorded only as a members dependency because the fragment has no injected
    // constructor.
    getMembersBindings.add(mItemService);
  }

  /**
   * Injects the {@code @Inject} annotated fields in {@code target}.
   *
   * @param target instance of the {@link PrescriptionDetailFragment} to inject.
   */
  public void injectMembers(PrescriptionDetailFragment target)
  {
    target.mItemService = mItemService.get();
  }

  /**
   * Creates and injects fields in a new instance of
   * {@link PrescriptionDetailFragment}.
   *
   * @return the new instance of {@link PrescriptionDetailFragment}.
   */
  public PrescriptionDetailFragment get()
  {
    // Uses the no-argument constructor, so a fragment made here has no arguments and still needs
    // PRESCRIPTION_ARG set before onCreate.
    PrescriptionDetailFragment result = new PrescriptionDetailFragment();
    injectMembers(result);
    return result;
  }
}
