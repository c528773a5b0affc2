/*
 * Declares the form-encoded HTTP POST endpoints the app calls, as a Retrofit service interface:
 * Retrofit generates the implementation, and each method only builds a Call that does nothing
 * until it is executed or enqueued. Every request sends a key field plus the arguments named in
 * its @Field annotations. The configured converter turns the JSON reply into the type inside the
 * Call, either one model object or an ArrayList of them. Location lookups each send the id of an
 * enclosing area and get back a list.
 */
package com.gardetro.babycare.api;

import com.gardetro.babycare.api.model.AideSante;
import com.gardetro.babycare.api.model.Arrondissement;
import com.gardetro.babycare.api.model.Children;
import com.gardetro.babycare.api.model.Client;
import com.gardetro.babycare.api.model.ClientCodeVerification;
import com.gardetro.babycare.api.model.Departement;
import com.gardetro.babycare.api.model.District;
import com.gardetro.babycare.api.model.FreeSubscription;
import com.gardetro.babycare.api.model.Hospital;
import com.gardetro.babycare.api.model.Medecin;
import com.gardetro.babycare.api.model.PaymentNumber;
import com.gardetro.babycare.api.model.Pharmacy;
import com.gardetro.babycare.api.model.Verification;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Sends the phone number and the numeric phone code as separate form fields; the reply maps to
     * Client, whose getUser gives the account id as a String, or "0" when it is absent.
     */
    @FormUrlEncoded
    @POST("userregisterstep1")
    Call<Client> request_activation_code(@Field("key") String key,
                                         @Field("phonenumber") String phone,
                                         @Field("phonecode") int code);
    /**
     * Posts the code together with the account id; on success the ClientCodeVerification reply
     * carries the profile fields and the endingday string.
     */
    @FormUrlEncoded
    @POST("useractiveaccount")
    Call<ClientCodeVerification> activate_client(@Field("key") String key,
                                                 @Field("code") String code,
                                                 @Field("id") int id);
    /**
     * Takes the same arguments as activate_client but posts to another endpoint, and only the
     * success flag of the reply is read into Verification.
     */
    @FormUrlEncoded
    @POST("paiementcode")
    Call<Verification> activate_client2(@Field("key") String key,
                                                 @Field("code") String code,
                                                 @Field("id") int id);

    /**
     * The date of birth goes as three separate strings, and each profile field is keyed with a
     * bracketed user_form[...] name, which Retrofit percent-encodes in the body; a null String
     * argument is left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("userregisterstep2")
    Call<Verification> send_user_info_server(@Field("key") String key,
                                             @Field("id") int id,
                                             @Field("user_form[firstname]") String firstname,
                                             @Field("user_form[lastname]") String lastname,
                                             @Field("user_form[year]") String year,
                                             @Field("user_form[month]") String month,
                                             @Field("user_form[day]") String day,
                                             @Field("user_form[sexe]") String sexe,
                                             @Field("user_form[town_name]") String town);

    /**
     * Child fields follow the same bracketed pattern under child_form, and the owning account is
     * sent as parentsid rather than id.
     */
    @FormUrlEncoded
    @POST("childregister")
    Call<Verification> send_child_info_server(@Field("key") String key,
                                             @Field("parentsid") int id,
                                             @Field("child_form[name]") String name,
                                             @Field("child_form[sexe]") String gender,
                                             @Field("child_form[year]") String year,
                                             @Field("child_form[month]") String month,
                                             @Field("child_form[day]") String day);
    @FormUrlEncoded
    @POST("getchild")
    Call<ArrayList<Children>> retrieve_children_server(@Field("key") String key,
                                                       @Field("parentsid") int id);

    /**
     * Sends only the key, so the list is not filtered by any id passed from here.
     */
    @FormUrlEncoded
    @POST("getdoctor")
    Call<ArrayList<Medecin>> retrieve_doctor(@Field("key") String key);

    /**
     * Health areas are requested by district id, and hospitals below by the health-area id sent as
     * idhealtharea.
     */
    @FormUrlEncoded
    @POST("gethealtharea")
    Call<ArrayList<AideSante>> retreive_aide_sante(@Field("key") String key,
                                                   @Field("iddistrict") int id);

    @FormUrlEncoded
    @POST("gethospital")
    Call<ArrayList<Hospital>> retreive_hospital(@Field("key") String key,
                                                @Field("idhealtharea") int id);

    @FormUrlEncoded
    @POST("getpaiementnumber")
    Call<ArrayList<PaymentNumber>> request_payment_phone_number(@Field("key") String key);

    /**
     * Sends a payment reference string for the account given as parentsid; only a success flag
     * comes back.
     */
    @FormUrlEncoded
    @POST("activesubscrition")
    Call<Verification> subscrib_paid(@Field("key") String key,
                                     @Field("reference") String paymentRef,
                                     @Field("parentsid") int id);

    /**
     * Departments are fetched by idregion, towns (Arrondissement) by iddepartment and districts by
     * idtown, so each request needs an id obtained beforehand.
     */
    @FormUrlEncoded
    @POST("getdepartmentlocation")
    Call<ArrayList<Departement>> retreive_department(@Field("key") String key,
                                                     @Field("idregion") int id);
    @FormUrlEncoded
    @POST("getdistrictlocation")
    Call<ArrayList<District>> retreive_detrict(@Field("key") String key,
                                               @Field("idtown") int id);
    @FormUrlEncoded
    @POST("gettownlocation")
    Call<ArrayList<Arrondissement>> retreive_town(@Field("key") String key,
                                                  @Field("iddepartment") int id);
    @FormUrlEncoded
    @POST("freemonth")
    Call<FreeSubscription> subscrib_free(@Field("key") String key,
                                         @Field("parentsid") int id);
    /**
     * The date is passed as a plain string, so its format is whatever the caller builds; idtown
     * selects the town.
     */
    @FormUrlEncoded
    @POST("getpharmacy")
    Call<ArrayList<Pharmacy>> retrieve_pharmacy(@Field("key") String key,
                                                @Field("idtown") int town,
                                                @Field("date") String date);

    /**
     * Sends the new phone number for the given account id; the reply holds only success.
     */
    @FormUrlEncoded
    @POST("changeusernumber")
    Call<Verification> change_number(@Field("key") String key,
                                     @Field("phonenumber") String number,
                                     @Field("id") int id);
}
