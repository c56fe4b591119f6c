/*
 * Maps an effect index to a newly built list of property descriptors. Numeric descriptors carry a
 * label, a default, a min, a max and sometimes a step; the others carry labels, colors, selections
 * or files. The lookup is a single when over hex constants and keeps no shared state, so the
 * returned list and the descriptors in it are new on every call. Within each branch, list order is
 * the order of the add calls. Indices that have no branch, such as 0x03, 0x12 or 0x53 to 0x63, go
 * to the empty else and get an empty list rather than null or an error.
 */
package com.zenmevel.ledeffects.constants

import com.zenmevel.ledeffects.property.AttriBoolean
import com.zenmevel.ledeffects.property.AttriColor
import com.zenmevel.ledeffects.property.AttriColors
import com.zenmevel.ledeffects.property.AttriFile
import com.zenmevel.ledeffects.property.AttriFloat
import com.zenmevel.ledeffects.property.AttriFont
import com.zenmevel.ledeffects.property.AttriImage
import com.zenmevel.ledeffects.property.AttriInput
import com.zenmevel.ledeffects.property.AttriInt
import com.zenmevel.ledeffects.property.AttriSelect
import com.zenmevel.ledeffects.property.Property

/**
 * Stateless singleton: it holds no fields, so getParams can be called in any order. Two calls with
 * the same index give separate lists of separate instances.
 */
object EffectParam {
    // Adjustable properties of the effect at the given index; unknown indices get an empty list.
    fun getParams(index: Int): MutableList<Property<*>> {
        // The list is built on each call rather than cached. A shared list would let one caller's
        // edits to a descriptor leak into every later request for the same effect.
        val list = mutableListOf<Property<*>>()
        // The hex keys are not contiguous. Gaps include 0x03, 0x12, 0x17 to 0x1A, 0x1C, 0x1D,
        // 0x20, 0x24, 0x26, 0x27, 0x2A, 0x2D to 0x2F, 0x31 to 0x33 and 0x53 to 0x63, and any
        // negative index or any index above 0x65 also lands in else. A new effect needs its own
        // branch here; an index without one gets no properties and raises no error.
        when(index){
            // In every branch that passes def, min and max by name, the default lies inside
            // min..max. Here, for example, 30 is in 0..100, 50 is in 30..100 and 40 is in 0..100.
            // Keep that when editing a range, because this method does not clamp the default.
            0x00 -> {
                list.add(AttriFloat("横向漂移", def = 30, min = 0, max = 100))
                list.add(AttriFloat("色带宽度", def = 50, min = 30, max = 100))
                list.add(AttriFloat("色相流动", def = 40, min = 0, max = 100))
            }
            0x01 -> {
                list.add(AttriFloat("呼吸速率", def = 30, min = 10, max = 100))
                // step = 1 is named here and at 0x09, 0x10, 0x1F and 0x23; the other
                // named-argument AttriFloat entries fall back on the class's own step default.
                // This default of 0 equals its min, as do the defaults of 0 or 1 at 0x0B, 0x29 and
                // 0x42.
                list.add(AttriFloat("色相偏移", def = 0, min = 0, max = 255, step = 1))
                list.add(AttriFloat("脉冲宽度", def = 50, min = 30, max = 100))
            }
            0x02 -> {
                list.add(AttriFloat("新生概率", def = 1, min = 0, max = 10))
                list.add(AttriFloat("演化规则", def = 18, min = 0, max = 100))
                list.add(AttriFloat("颜色变化", def = 20, min = 0, max = 100))
            }
            // There is no branch for 0x03, so the when jumps from 0x02 to 0x04 and index 3 yields
            // an empty list.
            0x04 -> {
                list.add(AttriFloat("群体规模", def = 60, min = 0, max = 100))
                list.add(AttriFloat("闪光频率", def = 40, min = 0, max = 100))
                list.add(AttriFloat("轨迹效果", def = 50, min = 0, max = 100))
            }
            0x05 -> {
                // From 0x05 on, some branches use AttriInt with the same named def, min and max.
                // The class chosen is all that separates integer from float descriptors here,
                // since both kinds are written with whole-number literals.
                list.add(AttriInt("波浪速度", def = 5, min = 0, max = 12))
                list.add(AttriInt("扭曲强度", def = 2, min = 0, max = 10))
                list.add(AttriInt("空间尺寸", def = 4, min = 1, max = 8))
            }
            0x06 -> {
                list.add(AttriInt("旋转速度", def = 10, min = 7, max = 100))
                list.add(AttriInt("螺旋大小", def = 6, min = 1, max = 20))
            }
            0x07 -> {
                list.add(AttriInt("火焰规模", def = 60, min = 1, max = 100))
            }
            0x08 -> {
                list.add(AttriInt("缩放", def = 8, min = 1, max = 255))
            }
            0x09 -> {
                list.add(AttriFloat("渐变速度", def = 50, min = 0, max = 100))
                list.add(AttriFloat("扰动强度", def = 80, min = 0, max = 100))
                list.add(AttriFloat("色相变化", def = 60, min = 0, max = 255, step = 1))
            }
            0x0A -> {
                list.add(AttriFloat("旋转扭矩", def = 60, min = 0, max = 100))
                list.add(AttriFloat("流体粘性", def = 40, min = 0, max = 100))
                list.add(AttriFloat("色度分离", def = 70, min = 0, max = 100))
            }
            0x0B -> {
                list.add(AttriFloat("湍流强度", def = 50, min = 0, max = 100))
                // The label 色相偏移 also appears at 0x01, 0x3B and 0x44 with different classes and
                // ranges: 0..100 here and 0..255 at the others. Each branch builds its own
                // instance, so a label is not a unique key across effects.
                list.add(AttriFloat("色相偏移", def = 30, min = 0, max = 100))
                list.add(AttriFloat("对称系数", def = 0, min = 0, max = 100))
            }
            0x0C -> {
                list.add(AttriFloat("螺旋密度", def = 20, min = 10, max = 50))
                list.add(AttriFloat("色相变化", def = 30, min = 0, max = 100))
                list.add(AttriFloat("星光密度", def = 5, min = 0, max = 20))
            }
            0x0D -> {
                list.add(AttriFloat("曲速系数", def = 60, min = 0, max = 100))
                list.add(AttriFloat("粒子密度", def = 40, min = 0, max = 50))
                list.add(AttriFloat("色相延展", def = 30, min = 0, max = 100))
            }
            0x0E -> {
                list.add(AttriFloat("维度扭曲", def = 50, min = 0, max = 100))
                list.add(AttriFloat("色差强度", def = 70, min = 0, max = 100))
                list.add(AttriFloat("空间旋转", def = 40, min = 0, max = 100))
            }
            0x0F -> {
                list.add(AttriFloat("维度系数", def = 50, min = 0, max = 100))
                list.add(AttriFloat("色度偏移", def = 70, min = 0, max = 100))
                list.add(AttriFloat("形变速度", def = 40, min = 0, max = 100))
            }
            0x10 -> {
                list.add(AttriFloat("对称瓣数", def = 6, min = 3, max = 12, step = 1))
                list.add(AttriFloat("图案缩放", def = 100, min = 50, max = 200))
                list.add(AttriFloat("噪声变化", def = 10, min = 0, max = 50))
            }
            0x11 -> {
                list.add(AttriInt("花瓣", def = 5, min = 3, max = 12))
            }
            0x13 -> {
                list.add(AttriFloat("群体密度", def = 50, min = 0, max = 100))
                list.add(AttriFloat("聚合力", def = 60, min = 0, max = 100))
                list.add(AttriFloat("活动能量", def = 70, min = 0, max = 100))
            }
            0x14 -> {
                list.add(AttriFloat("膨胀系数", def = 50, min = 0, max = 100))
                list.add(AttriFloat("色相流速", def = 30, min = 0, max = 100))
                list.add(AttriFloat("星光闪烁", def = 20, min = 0, max = 50))
            }
            0x15 -> {
                list.add(AttriFloat("传导速度", def = 50, min = 0, max = 100))
                list.add(AttriFloat("节点密度", def = 60, min = 0, max = 100))
                list.add(AttriFloat("突触间隔", def = 30, min = 0, max = 100))
            }
            0x16 -> {
                list.add(AttriInt("腿数", def = 3, min = 2, max = 12))
            }
            0x1B -> {
                list.add(AttriFloat("湍流强度", def = 60, min = 0, max = 100))
                list.add(AttriFloat("电离程度", def = 40, min = 0, max = 100))
                list.add(AttriFloat("光谱偏移", def = 50, min = 0, max = 100))
            }
            0x1E -> {
                list.add(AttriFloat("扰动速度", def = 100, min = 0, max = 200))
            }
            0x1F -> {
                list.add(AttriFloat("光射角度", def = 45, min = 0, max = 255, step = 1))
                list.add(AttriFloat("色散强度", def = 70, min = 0, max = 100))
                list.add(AttriFloat("光强", def = 100, min = 50, max = 200))
            }
            0x21 -> {
                list.add(AttriFloat("相干强度", def = 70, min = 0, max = 100))
                list.add(AttriFloat("相位偏移", def = 50, min = 0, max = 100))
                list.add(AttriFloat("能量梯度", def = 30, min = 0, max = 100))
            }
            0x22 -> {
                list.add(AttriFloat("能量强度", def = 70, min = 0, max = 100))
                list.add(AttriFloat("相干性", def = 50, min = 0, max = 100))
                list.add(AttriFloat("脉动频率", def = 40, min = 0, max = 100))
            }
            0x23 -> {
                list.add(AttriFloat("隧道深度", def = 50, min = 0, max = 100))
                list.add(AttriFloat("移动速度", def = 30, min = 0, max = 100))
                list.add(AttriFloat("条纹密度", def = 2, min = 1, max = 5, step = 1))
            }
            0x25 -> {
                list.add(AttriInt("角度缩放", def = 4, min = 1, max = 12))
                list.add(AttriInt("径向缩放", def = 4, min = 1, max = 12))
                list.add(AttriInt("旋转速度", def = 12, min = 3, max = 30))
            }
            0x28 -> {
                list.add(AttriInt("数量", def = 20, min = 1, max = 100))
                list.add(AttriInt("速率", def = 150, min = 0, max = 255))
            }
            0x29 -> {
                list.add(AttriInt("模式", def = 1, min = 1, max = 3))
            }
            0x2B -> {
                list.add(AttriFloat("波纹频率", def = 60, min = 0, max = 100))
                list.add(AttriFloat("色彩流速", def = 40, min = 0, max = 100))
                list.add(AttriFloat("对称效应", def = 50, min = 0, max = 100))
            }
            0x2C -> {
                list.add(AttriInt("移动速率", def = 240, min = 0, max = 250))
                list.add(AttriInt("相位偏移", def = 10, min = 0, max = 50))
                list.add(AttriInt("线条数量", def = 7, min = 1, max = 20))
                // This branch mixes three AttriInt entries with an AttriBoolean, so callers cannot
                // assume a list holds only numeric descriptors. AttriBoolean gets a label and a
                // literal boolean, as at 0x46, 0x4F, 0x51 and 0x52, and some of those add a
                // further integer.
                list.add(AttriBoolean("是否彩色", true))
            }
            0x30 -> {
                list.add(AttriInt("辐射半径", def = 32, min = 1, max = 128))
            }
            0x34 -> {
                list.add(AttriInt("水平密度", def = 15, min = 1, max = 30))
                list.add(AttriInt("波动频率", def = 5, min = 1, max = 30))
                list.add(AttriInt("垂直密度", def = 10, min = 1, max = 30))
            }
            0x35 -> {
                list.add(AttriInt("衰减速度", def = 240, min = 0, max = 255))
            }
            0x36 -> {
                list.add(AttriFloat("滚动速度", def = 50, min = 0, max = 100))
                list.add(AttriFloat("辉光强度", def = 30, min = 0, max = 50))
                list.add(AttriFloat("字符密度", def = 70, min = 30, max = 100))
            }
            0x37 -> {
                list.add(AttriFloat("波纹速度", def = 50, min = 0, max = 100))
                list.add(AttriFloat("色相流动", def = 30, min = 0, max = 100))
                list.add(AttriFloat("能量梯度", def = 70, min = 0, max = 100))
            }
            0x38 -> {
                list.add(AttriFloat("旋转速度", def = 40, min = 0, max = 100))
                // Min 50 and max 250 put the default of 60 near the lower bound, unlike the 0..100
                // ranges on either side of it.
                list.add(AttriFloat("旋臂数量", def = 60, min = 50, max = 250))
                list.add(AttriFloat("星点密度", def = 30, min = 0, max = 100))
            }
            0x39 -> {
                list.add(AttriFloat("下落速度", def = 50, min = 0, max = 100))
                list.add(AttriFloat("色相范围", def = 70, min = 0, max = 100))
                list.add(AttriFloat("涟漪强度", def = 40, min = 0, max = 100))
            }
            0x3A -> {
                list.add(AttriFloat("旋转速度", def = 50, min = 0, max = 100))
                list.add(AttriFloat("边缘亮度", def = 70, min = 0, max = 100))
                list.add(AttriFloat("色深效应", def = 40, min = 0, max = 100))
            }
            0x3B -> {
                list.add(AttriInt("冷却系数", def = 50, min = 0, max = 100))
                list.add(AttriInt("火花概率", def = 120, min = 0, max = 255))
                list.add(AttriInt("色相偏移", def = 50, min = 0, max = 255))
            }
            0x3C -> {
                list.add(AttriInt("旋转速度", def = 10, min = 0, max = 50))
                list.add(AttriInt("波纹尺度", def = 50, min = 0, max = 255))
                list.add(AttriInt("色相密度", def = 128, min = 0, max = 255))
            }
            0x3D -> {
                list.add(AttriInt("拖尾长度", def = 100, min = 0, max = 255))
                list.add(AttriInt("下落速度", def = 200, min = 0, max = 255))
                list.add(AttriInt("故障效果", def = 30, min = 0, max = 255))
            }
            0x3E -> {
                list.add(AttriInt("频段数", def = 8, min = 4, max = 16))
                list.add(AttriInt("衰减速度", def = 50, min = 10, max = 100))
                list.add(AttriInt("色相扩散", def = 30, min = 0, max = 255))
            }
            0x3F -> {
                list.add(AttriInt("混沌系数", def = 200, min = 0, max = 255))
                list.add(AttriInt("色相速度", def = 100, min = 0, max = 255))
                list.add(AttriInt("星点密度", def = 80, min = 0, max = 255))
            }
            0x40 -> {
                list.add(AttriInt("扫描速度", def = 100, min = 0, max = 255))
                list.add(AttriInt("色相范围", def = 150, min = 0, max = 255))
                list.add(AttriInt("波峰宽度", def = 50, min = 0, max = 255))
            }
            0x41 -> {
                list.add(AttriInt("旋转速度", def = 120, min = 0, max = 255))
                list.add(AttriInt("色相扩散", def = 80, min = 0, max = 255))
                list.add(AttriInt("衰减速度", def = 100, min = 0, max = 255))
            }
            0x42 -> {
                list.add(AttriInt("流动速度", def = 80, min = 0, max = 255))
                list.add(AttriInt("色带宽度", def = 100, min = 0, max = 255))
                list.add(AttriInt("色相相位", def = 0, min = 0, max = 255))
            }
            0x43 -> {
                list.add(AttriInt("雪花密度", def = 80, min = 0, max = 255))
                list.add(AttriInt("风力强度", def = 50, min = 0, max = 255))
            }
            0x44 -> {
                list.add(AttriInt("脉冲速度", def = 100, min = 0, max = 255))
                list.add(AttriInt("色相偏移", def = 50, min = 0, max = 255))
                list.add(AttriInt("星点密度", def = 120, min = 0, max = 255))
            }
            0x45 -> {
                list.add(AttriFloat("星星亮度", def = 80, min = 0, max = 100))
                list.add(AttriFloat("流星速度", def = 5, min = 1, max = 10))
                list.add(AttriFloat("星云强度", def = 40, min = 0, max = 100))
            }
            0x46 -> {
                list.add(AttriFloat("速率", def = 150, min = 50, max = 200))
                list.add(AttriFloat("亮度", def = 80, min = 0, max = 100))
                list.add(AttriBoolean("色相旋转", true))
            }
            // 0x47 to 0x4A each add four AttriFloat entries and share 基础速度 and 效果强度 (default 90,
            // range 0..100). 0x47 and 0x4A give the first one 5..30 with default 15, while 0x48
            // and 0x49 give it 10..200 with default 50.
            0x47 -> {
                list.add(AttriFloat("基础速度", def = 15, min = 5, max = 30))
                list.add(AttriFloat("效果强度", def = 90, min = 0, max = 100))
                list.add(AttriFloat("生成概率", def = 2, min = 1, max = 10))
                list.add(AttriFloat("波动速度", def = 10, min = 5, max = 30))
            }
            0x48 -> {
                list.add(AttriFloat("基础速度", def = 50, min = 10, max = 200))
                list.add(AttriFloat("效果强度", def = 90, min = 0, max = 100))
                list.add(AttriFloat("光效速度", def = 15, min = 5, max = 30))
                list.add(AttriFloat("转向速度", def = 8, min = 2, max = 20))
            }
            0x49 -> {
                list.add(AttriFloat("基础速度", def = 50, min = 10, max = 200))
                list.add(AttriFloat("效果强度", def = 90, min = 0, max = 100))
                list.add(AttriFloat("脉冲速度", def = 8, min = 2, max = 20))
                list.add(AttriFloat("轨迹长度", def = 80, min = 20, max = 200))
            }
            0x4A -> {
                list.add(AttriFloat("基础速度", def = 15, min = 5, max = 30))
                list.add(AttriFloat("效果强度", def = 90, min = 0, max = 100))
                list.add(AttriFloat("脉冲速度", def = 10, min = 5, max = 20))
                list.add(AttriFloat("爆发概率", def = 2, min = 1, max = 10))
            }
            0x4B -> {
                list.add(AttriFloat("波纹速度", def = 20, min = 10, max = 50))
                list.add(AttriFloat("颜色速度", def = 2, min = 1, max = 5))
                list.add(AttriFloat("效果强度", def = 80, min = 0, max = 100))
            }
            0x4C -> {
                // From 0x4C on, branches build non-numeric descriptors (select, image, file, text
                // input, font, color, color list) alongside numeric ones or in their place. This
                // AttriSelect gets one integer after its label, while the ones at 0x4F and 0x52
                // get two.
                list.add(AttriSelect("转场动画", 0))
                // AttriImage is the only descriptor built with no arguments at all, not even a
                // label.
                list.add(AttriImage())
            }
            0x4D -> {
                // 0x4D and 0x4E differ only in their label and in the integer passed to AttriFile,
                // 0 here and 1 in the next branch. Each returns a one-element list.
                list.add(AttriFile("GIF", 0))
            }
            0x4E -> {
                list.add(AttriFile("Video", 1))
            }
            0x4F -> {
                // With five descriptors, this branch is the largest after 0x52's six. AttriInput
                // and AttriFont get only a label, and the three entries after them each end with
                // an extra 1.
                list.add(AttriInput("Text"))
                list.add(AttriFont("字体"))
                list.add(AttriSelect("文本方向", 1, 1))
                // Colors are passed as #RRGGBB hex strings, white here and red at 0x50.
                list.add(AttriColor("字体颜色", "#FFFFFF", 1))
                list.add(AttriBoolean("是否彩色", false, 1))
            }
            0x50 -> {
                // The returned list has exactly one element, so this effect exposes a single color
                // descriptor and nothing else.
                list.add(AttriColor("当前颜色", "#FF0000"))
            }
            0x51 -> {
                // AttriColors here gets only a label, whereas the one at 0x52 adds a trailing 1.
                list.add(AttriColors("颜色列表"))
                // These numeric arguments are positional rather than named like the entries above,
                // so their order must match AttriInt's constructor parameters. The fifth value, 2,
                // matches the trailing 2 on the two AttriBoolean lines below.
                list.add(AttriInt("过渡时长", 30, 5, 100, 2))
                list.add(AttriBoolean("是否渐变", true, 2))
                list.add(AttriBoolean("是否随机", false, 2))
            }
            0x52 -> {
                list.add(AttriColors("颜色列表", 1))
                list.add(AttriSelect("滚动方向", 0, 2))
                list.add(AttriInt("颜色宽度", 5, 1, 30, 1))
                list.add(AttriBoolean("是否渐变", false, 3))
                list.add(AttriBoolean("是否双区域", false, 3))
                // Six positional arguments, more than any named AttriFloat call in this document.
                // Their meaning comes only from the constructor's parameter order, so swapping two
                // of them changes which setting each value feeds.
                list.add(AttriFloat("扰动强度", 0, 0, 30, 10, 1))
            }
            // Numbering resumes at 0x64 after 0x52, so every index from 0x53 through 0x63 returns
            // an empty list.
            0x64 -> {
                list.add(AttriFloat("流动速度", def = 40, min = 0, max = 100))
                list.add(AttriFloat("色带宽度", def = 60, min = 30, max = 100))
                list.add(AttriFloat("色相漂移", def = 30, min = 0, max = 100))
            }
            0x65 -> {
                list.add(AttriFloat("波峰高度", def = 50, min = 0, max = 100))
                list.add(AttriFloat("色相扩散", def = 100, min = 50, max = 255))
                list.add(AttriFloat("横向漂移", def = 20, min = 0, max = 50))
            }
            else -> {
            }
        }
        // The result is never null: for indices that reach else, the caller gets an empty
        // MutableList that it can still add to.
        return list
    }
}
