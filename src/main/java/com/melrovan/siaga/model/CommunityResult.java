/*
 * Wraps a list of CommunityModel objects under one property named result, kept as given.
 */
package com.melrovan.siaga.model;

import java.util.List;

public class CommunityResult {
    private List<CommunityModel> result;

    public List<CommunityModel> getResult() {
        return result;
    }

    public void setResult(List<CommunityModel> result) {
        this.result = result;
    }
}
