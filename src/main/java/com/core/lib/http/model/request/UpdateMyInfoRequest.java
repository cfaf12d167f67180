/*
 * Carries the profile fields a user can change: nickname, age, marriage and charm, each with a
 * getter and a setter and no constructor. The Strings and the boxed Integers all start null, so a
 * new instance changes nothing until some setters are called.
 */
package com.core.lib.http.model.request;

/** The profile fields to change; a field left null stays as it is. */
public class UpdateMyInfoRequest {
    private String nickName;
    /**
     * An Integer rather than an int, so that null can mean unchanged; a primitive would always
     * carry 0.
     */
    private Integer age;
    /**
     * Boxed for the same reason as age: null means the value is left as it is.
     */
    private Integer marriage;
    private String charm;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getMarriage() {
        return marriage;
    }

    public void setMarriage(Integer marriage) {
        this.marriage = marriage;
    }

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }
}
