/*
 * Plain holder for a character's name, image reference and type string. CharactersAdapter2 keeps
 * only the characters whose type is "0", so a null type makes its filtering throw.
 */
package com.cyvilix.mangawave.ui.mangainfo;

public class CharactersModel {
    private String characterName;
    private String chararcterImg;
    private String type;

    public CharactersModel(String characterName, String chararcterImg, String type) {
        this.characterName = characterName;
        this.chararcterImg = chararcterImg;
        this.type=type;
    }

    public CharactersModel() {
    }

    public String getCharacterName() {
        return characterName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCharacterName(String characterName) {
        this.characterName = characterName;
    }

    public String getChararcterImg() {
        return chararcterImg;
    }

    public void setChararcterImg(String chararcterImg) {
        this.chararcterImg = chararcterImg;
    }
}
