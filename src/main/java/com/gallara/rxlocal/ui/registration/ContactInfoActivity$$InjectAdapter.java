/*
 * Supplies ContactInfoActivity instances and fills their injected fields for the dependency graph.
 * attach must run first: it looks up the SecurityService binding and the members binding of the
 * BaseCustomActionMenuActivity superclass, and get and injectMembers read both. getDependencies
 * reports both as members-injection dependencies, so the linker resolves them before they are
 * used.
 */
package com.gallara.rxlocal.ui.registration;

import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ContactInfoActivity$$InjectAdapter
        extends Binding<ContactInfoActivity> implements Provider<ContactInfoActivity>, MembersInjector<ContactInfoActivity> {
    private Binding<SecurityService> mSecurityService;
    private Binding<BaseCustomActionMenuActivity> supertype;

    /**
     * The first key serves get and the "members/" key serves injectMembers; false marks the
     * binding as not a singleton, so each get builds a new activity.
     */
    public ContactInfoActivity$$InjectAdapter() {
        super("com.gallara.rxlocal.ui.registration.ContactInfoActivity", "members/com.gallara.rxlocal.ui.registration.ContactInfoActivity", false, ContactInfoActivity.class);
    }

    @Override public void attach(Linker linker) {
        mSecurityService = (Binding<SecurityService>)linker.requestBinding("com.gallara.rxlocal.service.SecurityService", ContactInfoActivity.class, getClass().getClassLoader());
        supertype = (Binding<BaseCustomActionMenuActivity>)linker.requestBinding("members/com.gallara.rxlocal.ui.BaseCustomActionMenuActivity", ContactInfoActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mSecurityService);
        injectMembersBindings.add(supertype);
    }

    @Override public ContactInfoActivity get() {
        ContactInfoActivity result = new ContactInfoActivity();
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(ContactInfoActivity object) {
        object.mSecurityService = mSecurityService.get();
        // Delegating to the superclass binding also fills the fields injected into
        // BaseCustomActionMenuActivity.
        supertype.injectMembers(object);
    }
}
