package com.belribex.anycam;

import com.belribex.anycam.brush.entity.ScrawlFile;

import java.util.List;

// Type token for a list of scrawl files
public final class ScrawlFileListType extends JsonTypeToken<List<ScrawlFile>> {

}
