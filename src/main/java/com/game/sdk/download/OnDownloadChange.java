package com.game.sdk.download;

import java.util.List;

/**
 * Told the state of all downloads whenever it changes.
 */
public interface OnDownloadChange {
    void update(List<DownloadBean> list);
}
