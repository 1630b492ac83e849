/*
 * Player named "MLSPlayer" whose thunder player is built with both flags false. setDataSource
 * creates an LsFileParser from the request's URL source, and prepareAsync parses it, calling the
 * base preparation only when the parse is valid and otherwise doing nothing. setDataSource must
 * come first, or prepareAsync has no parser.
 */
package com.pelmezo.ktv;

import com.pelmezo.ktv.thunderstream.MediaRequest;

public class  MlsThunderPlayer extends BaseMediaPlayer{
    public MlsThunderPlayer() {
        this.iThunderPlayer = this.createThunderPlayer(false, false);
    }
    LsFileParser sourceParser;


    @Override
    public void prepareAsync() {
        this.sourceParser.parse();
        if(this.sourceParser.isValid()){
            super.prepareAsync();
        }
    }

    @Override
    public void setDataSource(MediaRequest mediaRequest) {
        super.setDataSource(mediaRequest);
        this.sourceParser = new LsFileParser(mediaRequest.getUrl().getSource());

    }

    @Override
    public String getName() {
        return "MLSPlayer";
    }



}
