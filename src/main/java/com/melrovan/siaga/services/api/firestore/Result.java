/*
 * Lets RxJava streams, which reject null, carry an absent document as an empty Result.
 */
package com.melrovan.siaga.services.api.firestore;

public class Result <T> {

    private final T value;

    public Result(T value){
        this.value = value;
    }

    public Result(){
        this.value = null;
    }

    public T getValue() {
        return value;
    }
}
