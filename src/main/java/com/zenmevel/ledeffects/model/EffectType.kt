/*
 * Lists the selectable effects, each with a display title and an explicit Int index that getType
 * maps back to the constant. Indices form three bands: 0 to 75 for the animated patterns, 76 to 82
 * for media and color kinds, and 100 to 102 for a last group. The index is separate from the enum
 * ordinal, so storing or sending a type should use index and getType together. Every value outside
 * the listed indices, including the gap 83 to 99 and negatives, resolves to MATRIX_RAIN.
 */
package com.zenmevel.ledeffects.model

/**
 * The index is not the ordinal: IMAGE has ordinal 0 but index 76, and AURORA_CURTAIN has ordinal 7
 * but index 0, so the order of values() differs from index order. Adding a constant means choosing
 * an unused index and adding a matching case in getType.
 */
enum class EffectType(val title: String, val index: Int) {

    /**
     * These seven come first in declaration order but take indices 76 to 82, which keeps the 0 to
     * 75 band free for the patterns.
     */
    IMAGE("图片", 76),
    GIF("GIF", 77),
    VIDEO("视频", 78),
    TEXT("文本", 79),
    PURE("纯色", 80),
    COLOR_TRANS("颜色变化", 81),
    COLOR_SCROLL("颜色滚动", 82),

    /**
     * This block runs contiguously from 0 to 75 in declaration order, so within it each ordinal
     * equals index plus 7; ENERGY_RIPPLE, for example, has ordinal 82 and index 75.
     */
    AURORA_CURTAIN("极光帷幕", 0),
    BREATH_SPECTRUM("呼吸频谱", 1),
    CELLULAR_AUTOMATON("元胞自动机", 2),
    COLORED_BURSTS("彩色爆发", 3),
    DIGITAL_FIREFLY("萤火虫", 4),
    DISTORSION_WAVES("扭曲波", 5),
    DNA_SPIRAL("DNA序列", 6),
    FIRE("火焰", 7),
    FLOWER("花朵", 8),
    FLUID_GRADIENT("流体渐变", 9),
    FLUID_VORTEX("超流体漩涡", 10),
    FRACTAL_FLAME("分形火焰", 11),
    GALACTIC_VORTEX("银河漩涡", 12),
    GALACTIC_STREAM("银河粒子流", 13),
    HYPER_PRISM("超维棱镜", 14),
    HYPER_PROJECTION("超维投影", 15),
    KALEIDOSCOPE("万花筒", 16),
    LOTUS("莲花", 17),
    METEOR("流星雨", 18),
    NANO_SWARM("纳米机械云", 19),
    NEBULA_BREATH("星云呼吸", 20),
    NEURAL_PULSE("神经脉冲网", 21),
    OCTOPUS("章鱼", 22),
    OUTLINE("轮廓", 23),
    PALETTE_EXTEND("扩展调色板", 24),
    PLASMA_FRACTAL("等离子分形", 25),
    PLASMA_BALL("等离子球", 26),
    PLASMA_NEBULA("等离子星云", 27),
    PLASMA_PLAZ("等离子", 28),
    PLASMA_ROTOZOOMER("等离子旋转", 29),
    PLASMA_SIN("正炫等离子", 30),
    PRISIM_DIFFRACTION("棱镜衍射", 31),
    PUZZLES("拼图", 32),
    QUANTUM_ENTANGLEMENT("量子纠缠", 33),
    QUANTUM_SURGE("量子能涌", 34),
    QUANTUM_TUNNER("量子隧道", 35),
    RAINBOW("彩虹", 36),
    RAINBOW_RADIAL("径向彩虹", 37),
    RAINBOW_WAVE("彩虹波浪", 38),
    RGB_HIPHOTIC("RGB嘻哈", 39),
    SNAKES("蛇形", 40),
    SNOW_FLAKE("雪花", 41),
    SPACE_SHIPS("太空船", 42),
    SPECTRAL_RIPPLE("光谱涟漪", 43),
    SPIDER("蜘蛛", 44),
    SQUARE_DOT("正方形和点", 45),
    STAR_PARTICLE("星域粒子场", 46),
    STARFILED("七彩流星雨", 47),
    SUN("太阳辐射", 48),
    TARTAN("花格图案", 49),
    TWIST("连结", 50),
    WAVELY("波浪", 51),
    WAVING_CELL("细胞波动", 52),
    MATRIX_RAIN2("双重矩阵雨", 53),
    DIGITAL_MATRIX("数字矩阵", 54),
    AURORA_PULSE("极光脉动", 55),
    DIGITAL_NEBULA("数字星云", 56),
    SPECTRUM_FALL("光谱瀑布", 57),
    HYPER_CUBE("超维立方体", 58),
    FIRE_NOISE("噪声火焰", 59),
    RAINBOW_SWIRL("彩虹漩涡", 60),
    MATRIX_RAIN3("数字矩阵雨2", 61),
    SPECTRUM_WAVE("光谱波浪", 62),
    QUANTUM_NEBULA("量子星云", 63),
    SPECTRUM_SCAN("光谱扫描", 64),
    QUANTUM_VORTEX("量子漩涡", 65),
    /**
     * This title is the same as AURORA_CURTAIN's, so titles are not unique and can't serve as a
     * lookup key; only the index tells the two apart.
     */
    AURORA_VEIL2("极光帷幕", 66),
    DIGITAL_SNOW("数字雪花", 67),
    NEBULA_PULSE("星云脉冲", 68),
    STARRY_SKY("星空流星", 69),
    RAINDROP_RIPPLE("雨滴涟漪", 70),
    PULSE_WAVE("脉冲波", 71),
    NEON_CHASE("霓虹追逐", 72),
    FLOWING_PHANTOM("流光幻影", 73),
    ENERGY_VORTEX("能量漩涡", 74),
    ENERGY_RIPPLE("能量波纹", 75),

    /**
     * These three sit after a gap, since 83 to 99 belong to no constant; MATRIX_RAIN's title also
     * differs from MATRIX_RAIN3's by only a suffix.
     */
    AURORA_VEIL("极光帷幕2.0", 100),
    AURORA_WAVE("极光波动", 101),
    MATRIX_RAIN("数字矩阵雨", 102);

    companion object {

        /**
         * Each listed index returns the constant whose index field equals it, so getType(t.index)
         * returns t for every constant. Anything unmatched goes to else: getType(90), getType(-1)
         * and getType(200) all yield MATRIX_RAIN, just as getType(102) does.
         */
        fun getType(index: Int): EffectType {
            return when (index) {
                0 -> AURORA_CURTAIN
                1 -> BREATH_SPECTRUM
                2 -> CELLULAR_AUTOMATON
                3 -> COLORED_BURSTS
                4 -> DIGITAL_FIREFLY
                5 -> DISTORSION_WAVES
                6 -> DNA_SPIRAL
                7 -> FIRE
                8 -> FLOWER
                9 -> FLUID_GRADIENT
                10 -> FLUID_VORTEX
                11 -> FRACTAL_FLAME
                12 -> GALACTIC_VORTEX
                13 -> GALACTIC_STREAM
                14 -> HYPER_PRISM
                15 -> HYPER_PROJECTION
                16 -> KALEIDOSCOPE
                17 -> LOTUS
                18 -> METEOR
                19 -> NANO_SWARM
                20 -> NEBULA_BREATH
                21 -> NEURAL_PULSE
                22 -> OCTOPUS
                23 -> OUTLINE
                24 -> PALETTE_EXTEND
                25 -> PLASMA_FRACTAL
                26 -> PLASMA_BALL
                27 -> PLASMA_NEBULA
                28 -> PLASMA_PLAZ
                29 -> PLASMA_ROTOZOOMER
                30 -> PLASMA_SIN
                31 -> PRISIM_DIFFRACTION
                32 -> PUZZLES
                33 -> QUANTUM_ENTANGLEMENT
                34 -> QUANTUM_SURGE
                35 -> QUANTUM_TUNNER
                36 -> RAINBOW
                37 -> RAINBOW_RADIAL
                38 -> RAINBOW_WAVE
                39 -> RGB_HIPHOTIC
                40 -> SNAKES
                41 -> SNOW_FLAKE
                42 -> SPACE_SHIPS
                43 -> SPECTRAL_RIPPLE
                44 -> SPIDER
                45 -> SQUARE_DOT
                46 -> STAR_PARTICLE
                47 -> STARFILED
                48 -> SUN
                49 -> TARTAN
                50 -> TWIST
                51 -> WAVELY
                52 -> WAVING_CELL
                53 -> MATRIX_RAIN2
                54 -> DIGITAL_MATRIX
                55 -> AURORA_PULSE
                56 -> DIGITAL_NEBULA
                57 -> SPECTRUM_FALL
                58 -> HYPER_CUBE
                59 -> FIRE_NOISE
                60 -> RAINBOW_SWIRL
                61 -> MATRIX_RAIN3
                62 -> SPECTRUM_WAVE
                63 -> QUANTUM_NEBULA
                64 -> SPECTRUM_SCAN
                65 -> QUANTUM_VORTEX
                66 -> AURORA_VEIL2
                67 -> DIGITAL_SNOW
                68 -> NEBULA_PULSE
                69 -> STARRY_SKY
                70 -> RAINDROP_RIPPLE
                71 -> PULSE_WAVE
                72 -> NEON_CHASE
                73 -> FLOWING_PHANTOM
                74 -> ENERGY_VORTEX
                75 -> ENERGY_RIPPLE

                76 -> IMAGE
                77 -> GIF
                78 -> VIDEO
                79 -> TEXT
                80 -> PURE
                81 -> COLOR_TRANS
                82 -> COLOR_SCROLL

                // Only 100 and 101 have their own cases here; 102 has none and reaches MATRIX_RAIN
                // only through the else branch.
                100 -> AURORA_VEIL
                101 -> AURORA_WAVE
                else -> MATRIX_RAIN
            }
        }

    }

}
