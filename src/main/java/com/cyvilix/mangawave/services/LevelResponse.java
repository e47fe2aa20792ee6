/*
 * Read-only holder for an XP reply. reward and leveled_up are boxed, so they can be null, while xp
 * and level default to zero.
 */
package com.cyvilix.mangawave.services;

public class LevelResponse {
    private int xp;
    private int level;
    private Integer reward;
    private Boolean leveled_up;

    public int getXp() {
        return xp;
    }

    public int getLevel() {
        return level;
    }

    public Integer getReward() {
        return reward;
    }

    public Boolean getLeveled_up() {
        return leveled_up;
    }
}
