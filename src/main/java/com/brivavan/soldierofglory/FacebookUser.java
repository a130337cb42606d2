/*
 * Plain mutable holder of a player's profile, with every field preset to a default value.
 */
package com.brivavan.soldierofglory;

public class FacebookUser {
    public long id=100007778559350L;
    public String firstName="Anymous";
    public String lastName="Player";
    public String name = "Player";
    public String email = "";
    public boolean male = true;
}
