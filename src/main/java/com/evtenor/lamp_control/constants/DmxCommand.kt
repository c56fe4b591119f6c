package com.evtenor.lamp_control.constants

/**
 * DMX PRO 写入定义
 */
data object DmxCommand {

    const val RATE = 1          //DMX PRO 编辑频率
    const val MODE = 2          //DMX PRO 编辑模式
    const val SPEED = 3         //DMX PRO 编辑速度
    const val CANVAS = 4        //DMX PRO 编辑用途
    const val CHIP = 5          //DMX PRO 编辑芯片

    /**
     * Codes from 0x16 to 0x27 and NOTE 0xf1 equal CtrlCommand's codes for the same operations.
     */
    const val BRIGHT = 0x16     //DMX PRO 参数调整 - 编辑亮度

    const val MODIFR_PASSWORD = 0x22        //修改密码
    const val READ_PARAM = 0x23             //读取参数

    const val RESET = 0x20                  //收到重置(回到出厂设置)
    const val POWER = 0x1f                  //开机默认
    const val COUNT = 0x27                  //循环/锁机次数
    const val NOTE = 0xf1                   //写入备注内容

    const val READ_MODE = 0x25              //DMX PRO 参数调整 - 读模式

    const val RGB_ORDER = 0x26              //RGB 顺序
    /**
     * RGB_TYPE 0x28 and WHITE_TYPE 0x29 continue after COUNT 0x27. CtrlCommand defines neither.
     */
    const val RGB_TYPE = 0x28               //RGB 类型
    const val WHITE_TYPE = 0x29             //W 类型
    const val GAMMA = 0x32                  //Gamma 值

    const val FIND_DMX = 0x09               //查找设备

    /*
     * DMX 参数配置
     */
    const val DMX = 0x80                    //DMX 写入配置

    /*
     * 读取 Res
     */
    const val READ_DMX = 0x8e               //读 DMX 地址
    /**
     * Same value as TimeCommand.STATE (0x8f), so the command set decides its meaning.
     */
    const val DMX_DONE = 0x8f               //DMX 编辑完毕指令
}
