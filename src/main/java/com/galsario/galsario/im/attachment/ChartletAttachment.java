package com.galsario.galsario.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.file.FileUtil;

/**
 * 贴图消息（Chartlet）{"type": 14, "data": {"catalog": "", "chartlet": ""}}
 */

public class ChartletAttachment extends BaseAttachment {

    private String catalog;
    private String chartlet;

    private final String CATALOG_KEY = "catalog";
    private final String CHARTLET_KEY = "chartlet";

    public ChartletAttachment() {
        super(14);
    }

    /**
     * Stores only what FileUtil.getFileNameNoEx returns for filePath, so the full path never goes
     * into the message body.
     */
    public ChartletAttachment(String catalog, String filePath) {
        this();
        this.catalog = catalog;
        this.chartlet = FileUtil.getFileNameNoEx(filePath);
    }

    @Override
    protected void parseBody(JSONObject data) {
        // Both fields take whatever data.getString returns for their key. buildBody writes them back under
        // the same two keys, so the body round-trips.
        catalog = data.getString(CATALOG_KEY);
        chartlet = data.getString(CHARTLET_KEY);
    }

    @Override
    protected JSONObject buildBody() {
        JSONObject data = new JSONObject();
        data.put(CATALOG_KEY, catalog);
        data.put(CHARTLET_KEY, chartlet);
        return data;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }
}
