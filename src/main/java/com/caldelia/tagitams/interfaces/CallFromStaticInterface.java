/*
 * Groups eight callbacks an implementer must supply: saving, loading, starting, toggling,
 * displaying a string, acting on a list position, and loading encode data with nine separate
 * string parameters.
 */
package com.caldelia.tagitams.interfaces;

public interface CallFromStaticInterface {

    void interfaceSaveEncodetoServerVolley();
    void interfaceLoadTagAssetsFile();
    void interfaceStartWS();
    void interfaceSaveTaggedListToDBWithImage(int position);
    void interfaceShowtagged(int position);
    void interfaceloadEncodeFileWebservice(String location,String building, String category, String subcatg, String date, String time, String user1, String user2, String user3);
    void interfacecalltoggle();
    void interfacedisplayencode(String data);

}
