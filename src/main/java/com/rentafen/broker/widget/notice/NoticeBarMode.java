package com.rentafen.broker.widget.notice;

/**
 * @describe: 通知栏模式
 */
interface NoticeBarMode {
    /** normal 通知栏 */
    int NORMAL_NOTICE_BAR = 0;
    /** 成功通知栏 */
    int SUCCESS_NOTICE_BAR = 1;
    /** 警告通知栏 */
    int WARNING_NOTICE_BAR = 2;
    /** 错误通知栏 */
    int ERROR_NOTICE_BAR = 3;
    /** 失效通知栏 */
    int INVALIDATION_NOTICE_BAR = 4;
}
