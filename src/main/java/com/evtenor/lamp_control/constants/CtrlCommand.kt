package com.evtenor.lamp_control.constants

/**
 * CTRL PRO 写入定义
 */
data object CtrlCommand {

    /**
     * Edit codes 1 to 5 are small indices, while the remaining codes are written in hex.
     */
    const val RATE = 1          //CTRL PRO 编辑频率
    const val MODE = 2          //CTRL PRO 编辑模式
    const val SPEED = 3         //CTRL PRO 编辑速度
    const val CANVAS = 4        //CTRL PRO 编辑用途
    const val CHIP = 5          //CTRL PRO 编辑芯片

    const val BRIGHT = 0x16     //CTRL PRO 参数调整 - 编辑亮度
    const val DURATION = 0x24   //CTRL PRO 参数调整 - 编辑时间
    const val READ_MODE = 0x25  //CTRL PRO 参数调整 - 读模式
    const val MODIFR_PASSWORD = 0x22        //修改密码
    const val READ_PARAM = 0x23             //读取参数

    /**
     * RESET 0x20 has the same value in DmxCommand and TimeCommand.
     */
    const val RESET = 0x20                  //收到重置(回到出厂设置)
    const val POWER = 0x1f                  //开机默认
    const val COUNT = 0x27                  //循环/锁机次数

    /**
     * Read codes are write code plus one: 0x40/0x41, 0x30/0x31, 0xa0/0xa1.
     */
    const val LAMP = 0x40                   //CTRL PRO 灯具样式 - 编辑
    const val READ_LAMP = 0x41              //CTRL PRO 灯具样式 - 读取

    const val RGB_ORDER = 0x26              //RGB 顺序
    const val MODE_CUSTOM = 0x30            //CTRL PRO 灯具模式 - 编辑
    const val READ_MODE_CUSTOM = 0x31       //CTRL PRO 灯具模式 - 读取

    const val MATER = 0xa0                  //CTRL PRO 素材 - 写入
    const val READ_MATER = 0xa1             //CTRL PRO 素材 - 读取

    const val CHIP_LOCK = 0xef              //芯片锁

    /**
     * CMini 独有指令
     */
    const val MODE_MINI = 0x04                  //CMini 写入模式
    /**
     * READ_NOTE in Command is the next code, 0xf2.
     */
    const val NOTE = 0xf1                       //写入备注内容
}
