/*
 * Holds a titled option group with a description, item labels and a current int value. Each
 * instance creates its own PublishSubject for emitting Integer events to its subscribers.
 */
package com.elrorel.smarthome.scene.comp;

import rx.subjects.PublishSubject;

public class RvSceneSpecial {
    public String title;
    public String desc;
    public String[] itemName;
    public int value;
    public PublishSubject<Integer> publishSubject=PublishSubject.create();

    public RvSceneSpecial(String title, String desc, String[] itemName,int value) {
        this.title=title;
        this.desc=desc;
        this.itemName=itemName;
        this.value=value;
    }
}
