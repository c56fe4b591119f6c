package com.evtenor.lamp_control.constants

/**
 * CMini 写入定义
 */
data object MiniCommand {

    const val REMOTE = 0xf3                 //CTRL PRO 发送遥控
    /**
     * Result code is REMOTE plus one (0xf3 to 0xf4).
     */
    const val REMOTE_RES = 0xf4             //CTRL PRO 操作遥控 返回写入结果

    /*
     * Control Filed for CQuery
     */
    const val CSIZE = 0xbc

    /*
     * Control Filed for insert
     */
    const val CINSERT = 0xb0      //Concord ID
    /**
     * Concord uses 0xb0 to 0xb2 plus CSIZE 0xbc, and Dancing uses 0xb3 to 0xb5.
     */
    const val LINSERT = 0xb3      //Dancing ID

    /*
     * Control Filed for query
     */
    const val CQUERY = 0xb1       //Concord ID
    /**
     * Dancing order differs from Concord: insert 0xb3, delete 0xb4, query 0xb5.
     */
    const val LQUERY = 0xb5       //Dancing ID

    /*
    * Control Filed for delete
    */
    const val CDELETE = 0xb2
    const val LDELETE = 0xb4
}
