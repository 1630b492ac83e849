/*
 * Lists five search kinds, each with a fixed string code that getType returns unchanged.
 */
package cn.calnovo.karaoke.container.api;

public enum SearchType{

   MEDIA("media"),

   ACTOR("actor"),

   ACTOR_AND_MEDIAS("actorAndMediasMix"),

    ACTOR_AND_MEDIA_WRITE("actorAndMediaWrite"),

    ACTOR_WRITE("actorWrite");;

    private String mType;

    SearchType(String inType){
        this.mType = inType;
    }

    public String getType(){
        return this.mType;
    }

}
