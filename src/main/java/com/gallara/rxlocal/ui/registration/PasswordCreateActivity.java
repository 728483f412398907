/*
 * Lets a new user choose and confirm a password during registration, then creates the account.
 * onCreate inflates the layout, binds the views, injects the SecurityService and reads the
 * RegistrationParcel from the launching intent. It also wires listeners that show or hide a clear
 * icon beside each field. A save click runs Validate; when that passes, the password is written
 * into the parcel and sent through registerAccount. A successful reply without an error flag saves
 * the token, logon name and location in preferences and opens PinCreateActivity.
 */
package com.gallara.rxlocal.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.register.RegistrationParcel;
import com.gallara.rxlocal.security.SecurityPerson;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;
import com.gallara.rxlocal.ui.EmptyTextValidator;
import com.gallara.rxlocal.ui.ui.PinCreateActivity;
import com.gallara.rxlocalmobile.R;

import java.util.regex.Pattern;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PasswordCreateActivity extends BaseCustomActionMenuActivity
{

   /**
    * Set by ButterKnife.inject in onCreate; these fields are null before that and after a reset.
    */
   @InjectView(R.id.editPassword)
   EditText  mEditPassword;

   @InjectView(R.id.editPasswordRepeat)
   EditText  mEditPasswordRepeat;

   @InjectView(R.id.editPasswordX)
   ImageView  mEditPasswordX;

   @InjectView(R.id.editPasswordRepeatX)
   ImageView  mEditPasswordRepeatX;

   private static final String ARG_REGISTRATION = "registrationArg";

   /**
    * Registration data from the launching intent; loadNext writes the chosen password into it
    * before building the request.
    */
   private RegistrationParcel  registrationArg;

   @Inject
    SecurityService mSecurityService;

   @Override
   public void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_register_password);
      // Must follow setContentView, since the views are looked up in the inflated layout; the next
      // line fills mSecurityService.
      ButterKnife.inject(this);
      RxLocalApp.from(this).inject(this);

       showHomeAsUp();

      registrationArg = getIntent().getParcelableExtra(ARG_REGISTRATION);

      // One validator instance is registered as the editor action listener of both fields, so
      // keyboard actions in either field reach it with the shared empty-field message.
      EmptyTextValidator validator = new EmptyTextValidator(getResources().getString(R.string.empty_field_error));
      mEditPassword.setOnEditorActionListener(validator);
      mEditPasswordRepeat.setOnEditorActionListener(validator);

      setListeners();
   }

   public void setListeners(){

       // The clear icon shows only while the field has focus and text. Leaving a field that holds
       // abc hides it and returning shows it again; returning to an empty field leaves it hidden.
       mEditPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
           @Override
           public void onFocusChange(View view, boolean hasFocus) {
               if (!hasFocus) {
                   mEditPasswordX.setVisibility(View.INVISIBLE);
               } else {
                   if (!mEditPassword.getText().toString().equals("")) //if there is already text, show the x icon
                       mEditPasswordX.setVisibility(View.VISIBLE);
               }
           }
       });

       mEditPasswordRepeat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
           @Override
           public void onFocusChange(View v, boolean hasFocus) {
               if (!hasFocus) {
                   mEditPasswordRepeatX.setVisibility(View.INVISIBLE);
               } else {
                   if (!mEditPasswordRepeat.getText().toString().equals("")) //if there is already text, show the x icon
                       mEditPasswordRepeatX.setVisibility(View.VISIBLE);
               }
           }
       });

       // Keeps the icon in step with the text while typing: deleting the last character gives
       // length 0 and hides it. Clearing the Editable from the icon's click handler also passes
       // through here.
       mEditPassword.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
               //display the x icon if the main edit text isn't empty

               if (mEditPassword.getText().length()>=1){ //show the x icon
                   mEditPasswordX.setVisibility(View.VISIBLE);

               }else{
                   mEditPasswordX.setVisibility(View.INVISIBLE);

               }
           }

           @Override
           public void afterTextChanged(Editable editable) {

           }
       });

       mEditPasswordRepeat.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
               //display the x icon if the repeat edit text isn't empty

               if (mEditPasswordRepeat.getText().length()>=1){ //show the x icon
                   mEditPasswordRepeatX.setVisibility(View.VISIBLE);

               }else{
                   mEditPasswordRepeatX.setVisibility(View.INVISIBLE);

               }
           }

           @Override
           public void afterTextChanged(Editable editable) {

           }
       });

       mEditPasswordX.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Clears the existing Editable in place, so the text watchers above fire with an
               // empty field.
               mEditPassword.getText().clear(); //clear edit text on x click
               mEditPasswordX.setVisibility(View.INVISIBLE);//toggle X icon

           }
       });

       mEditPasswordRepeatX.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               mEditPasswordRepeat.getText().clear(); //clear edit text on x click
               mEditPasswordRepeatX.setVisibility(View.INVISIBLE);//toggle X icon
           }
       });
   }

   /**
    * Returns true only when the password matches the pattern and both fields hold the same text.
    * It marks each field through SetValidation and shows at most one dialog.
    */
   protected boolean Validate(){

      boolean isAllValid =true;
      String password = mEditPassword.getText().toString() ;

      // Whole-string match that needs a lowercase letter, an uppercase letter and at least eight
      // characters. Passw0rd passes, password1 fails for lack of an uppercase letter, and Pass1
      // fails as too short.
      boolean isPasswordValid = Pattern.compile("((?=.*[a-z])(?=.*[A-Z]).{8,})")
                                       .matcher(password).matches();
      SetValidation(mEditPassword, isPasswordValid, null);
      isAllValid &= isPasswordValid;

      boolean passwordsMatch = false; 	
      // The comparison with the repeat field is case-sensitive and runs only for a non-blank
      // password. A blank one leaves passwordsMatch false and marks the first field with the
      // empty-field message instead.
      if( ! ((password == null) || password.trim().equalsIgnoreCase(""))){
          passwordsMatch = password.equals(mEditPasswordRepeat.getText().toString());
          this.SetValidation(mEditPasswordRepeat,  passwordsMatch  ,  null);
      }else {
          this.SetValidation(mEditPassword,  passwordsMatch  ,  getString(R.string.empty_field_error));
      }

      isAllValid &= passwordsMatch;

      // The pattern error outranks the mismatch, so abc and xyz show only the pattern dialog.
      if (!isPasswordValid)
          this.showOkDialog(getString(R.string.error_7), getString(R.string.pass_must_be));
      else if(!passwordsMatch)
          this.showOkDialog(getString(R.string.pass_dont_match), getString(R.string.pass_dont_match_explanation));


      return isAllValid;
   }

   public void loadNext() {
      if (Validate()){
          // Stored on the parcel before getRegistrationRequest is called on it.
          registrationArg.password = mEditPassword.getText().toString();
          //register
          this.showLoading();
          mSecurityService.registerAccount(registrationArg.getRegistrationRequest(), new Callback<SecurityPerson>() {
              @Override
              public void success(SecurityPerson securityPerson, Response response) {
                  ((RxLocalApp) getApplication()).reportNetworkPerformance(response);
                  // Loading is hidden in both callbacks before branching. A reply can still carry
                  // isError, which goes to handleError like a network failure instead of
                  // completing registration.
                  hideLoading();
                  if (securityPerson.isError) {
                      handleError(securityPerson);
                  } else {
                      finalizeRegistration(securityPerson);
                  }
              }
              @Override
              public void failure(RetrofitError retrofitError) {
                  hideLoading();
                  handleError(retrofitError);
              }
          });
      }

   }


    public void onSaveClick(View v) {
        loadNext();
    }

    /**
     * Saves the token, logon name and location from the new account, then starts PinCreateActivity
     * with the newAccount action; this activity is not finished here.
     */
    public void finalizeRegistration(SecurityPerson person){
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
        SecurityToken securityToken = person.securityToken;
        prefs.setSecurityToken(securityToken);
        prefs.setLogonName(person.logonName);
        prefs.setLocation(person.location);

        Intent intent = new Intent(this, PinCreateActivity.class);
        intent.setAction("newAccount");
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Sets the title, drops the right-hand action and styles the back arrow after the base
        // menu is built; returning true shows the menu.
        super.onCreateOptionsMenu(menu);

        super.setActionMenuActionTitleText(getText(R.string.create_password).toString());
        super.removeActionMenuRight();
        super.setWhiteBackArrowPressedColors();

        return true;
    }

    @Override
    public void actionMenuActionLeft() {
        // back arrow
        goBack();
    }

    /**
     * Left empty; the right action is removed in onCreateOptionsMenu.
     */
    @Override
    public void actionMenuActionRight() {
        // nothing
    }

}
