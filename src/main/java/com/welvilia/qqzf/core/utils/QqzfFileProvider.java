package com.welvilia.qqzf.core.utils;

import androidx.core.content.FileProvider;

/**
 * 应用的 FileProvider，在清单中以 <provider /> 标签声明使用
 */
public class QqzfFileProvider extends FileProvider {
}
