/*
 * Holds one user's profile fields and match data as private fields, with a getter and setter for
 * each and a no-argument constructor. MatchActivity fills it in two ways: from a "match" entry it
 * sets only idMatch and listaMatchDb, and from a "UseriFb" profile it sets descriere, email,
 * userId, numeFacebook, genre, genreCautat and pozaUser. Any other field stays null in either
 * case. Setters store the given objects as they are, so a list or byte array passed in is shared
 * with the caller.
 */
package com.teldenor.proiectgoogleio;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class UserFb {


    private String userId;
    private String username;
    private String city;
    private String email;
    private String genre;
    private String descriere;
    private String trecut;
    private String genreCautat;
    private String cheieTrecut;
    private String bifat;
    /**
     * Three photo forms sit side by side: this Uri, the string in userProfilePhotoS and the bytes
     * in pozaUser; MatchActivity decodes the photo string it reads straight into pozaUser without
     * setting userProfilePhotoS.
     */
    private Uri userProfilePhoto;
    private String userProfilePhotoS;
    /**
     * Raw image bytes; MatchActivity sets them by Base64-decoding the profile's photo string.
     */
    private byte[] pozaUser;
    private String firstUserMatchKeyParent;
    private String firstUserMatchKey;
    private String firstUserMatchValue;
    private String numeFacebook;
    private String varstaFacebook;

    /**
     * Key of a "match" entry, compared against the signed-in uid in MatchActivity.stergereMatch.
     */
    private String idMatch;
    /**
     * The string values under that entry; MatchActivity gives each instance its own list.
     */
    private List<String> listaMatchDb;
    private List<String> listaSwipeuriString;
    private List<UserFb> listaSwipeuri;


    public String getIdMatch() {
        return idMatch;
    }

    public void setIdMatch(String idMatch) {
        this.idMatch = idMatch;
    }

    public List<String> getListaMatchDb() {
        return listaMatchDb;
    }

    public void setListaMatchDb(List<String> listaMatchDb) {
        this.listaMatchDb = listaMatchDb;
    }

    public List<String> getListaSwipeuriString() {
        return listaSwipeuriString;
    }

    public void setListaSwipeuriString(List<String> listaSwipeuriString) {
        this.listaSwipeuriString = listaSwipeuriString;
    }

    public List<UserFb> getListaSwipeuri() {
        return listaSwipeuri;
    }

    public void setListaSwipeuri(List<UserFb> listaSwipeuri) {
        this.listaSwipeuri = listaSwipeuri;
    }

    public String getFirstUserMatchKeyParent() {
        return firstUserMatchKeyParent;
    }

    public void setFirstUserMatchKeyParent(String firstUserMatchKeyParent) {
        this.firstUserMatchKeyParent = firstUserMatchKeyParent;
    }

    public String getFirstUserMatchKey() {
        return firstUserMatchKey;
    }

    public void setFirstUserMatchKey(String firstUserMatchKey) {
        this.firstUserMatchKey = firstUserMatchKey;
    }

    public String getFirstUserMatchValue() {
        return firstUserMatchValue;
    }

    public void setFirstUserMatchValue(String firstUserMatchValue) {
        this.firstUserMatchValue = firstUserMatchValue;
    }

    public String getNumeFacebook() {
        return numeFacebook;
    }

    public void setNumeFacebook(String numeFacebook) {
        this.numeFacebook = numeFacebook;
    }

    public String getVarstaFacebook() {
        return varstaFacebook;
    }

    public void setVarstaFacebook(String varstaFacebook) {
        this.varstaFacebook = varstaFacebook;
    }

    public String getCheieTrecut() {
        return cheieTrecut;
    }

    public void setCheieTrecut(String cheieTrecut) {
        this.cheieTrecut = cheieTrecut;
    }

    public String getGenreCautat() {
        return genreCautat;
    }

    public void setGenreCautat(String genreCautat) {
        this.genreCautat = genreCautat;
    }

    public String getBifat() {
        return bifat;
    }

    public void setBifat(String bifat) {
        this.bifat = bifat;
    }

    public String getTrecut() {
        return trecut;
    }

    public void setTrecut(String trecut) {
        this.trecut = trecut;
    }

    public Uri getUserProfilePhoto() {
        return userProfilePhoto;
    }

    public void setUserProfilePhoto(Uri userProfilePhoto) {
        this.userProfilePhoto = userProfilePhoto;
    }

    public String getUserProfilePhotoS() {
        return userProfilePhotoS;
    }

    public void setUserProfilePhotoS(String userProfilePhotoS) {
        this.userProfilePhotoS = userProfilePhotoS;
    }

    public String getDescriere() {
        return descriere;
    }

    public void setDescriere(String descriere) {
        this.descriere = descriere;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserFb() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Keeps the array itself, so later writes to the caller's array show up here and through
     * getPozaUser.
     */
    public void setPozaUser(byte[] pozaUser) {
        this.pozaUser = pozaUser;
    }

    public byte[] getPozaUser() {
        return pozaUser;
    }

    /**
     * Covers the profile and photo fields but not the firstUserMatch, Facebook, idMatch or list
     * fields. pozaUser is printed element by element, so with a photo loaded the output holds
     * every byte value, and a null array prints as null.
     */
    @Override
    public String toString() {
        return "UserFb{" +
                "userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", city='" + city + '\'' +
                ", email='" + email + '\'' +
                ", genre='" + genre + '\'' +
                ", descriere='" + descriere + '\'' +
                ", trecut='" + trecut + '\'' +
                ", genreCautat='" + genreCautat + '\'' +
                ", cheieTrecut='" + cheieTrecut + '\'' +
                ", bifat='" + bifat + '\'' +
                ", userProfilePhoto=" + userProfilePhoto +
                ", userProfilePhotoS='" + userProfilePhotoS + '\'' +
                ", pozaUser=" + Arrays.toString(pozaUser) +
                '}';
    }
}
