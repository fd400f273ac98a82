/*
 * Write-only request holding activityId and id, both strings and null until set.
 */
package com.lordavio.game.bean;

public class GetWealParams {
    private String activityId;
    private String id;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
