// Stand-in for steelkiwi cropiwa com.steelkiwi.cropiwa.config.ConfigChangeListener (library not served).
package com.steelkiwi.cropiwa.config;

public interface ConfigChangeListener {
    void onConfigChanged();
}
