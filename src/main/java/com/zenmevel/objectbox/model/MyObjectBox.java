/*
 * Assembles the ObjectBox schema for ten entities and returns a store builder that carries it.
 * builder first serialises the schema through getModel, then registers each entity's EntityInfo
 * instance with the same builder. getModel records the highest entity, index and relation ids with
 * their uids, then calls one buildEntity method per entity. Each of those methods declares the
 * entity's id and uid, its last property id, and its properties with a type code, an id/uid pair,
 * and optional flags and index ids. The ids given here must match the ids that each entity's
 * EntityInfo class exposes.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    /**
     * The returned builder still needs to be built into a store by the caller; nothing is opened
     * here.
     */
    public static BoxStoreBuilder builder() {
        // The model bytes go into the constructor, so the schema is fixed before any entity info
        // is attached.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // One registration per buildEntity call in getModel, both covering the same ten entity
        // names; an entity added to the model without a matching registration here would have no
        // EntityInfo on the builder.
        builder.entity(AnalysisData_.__INSTANCE);
        builder.entity(AnalysisItem_.__INSTANCE);
        builder.entity(ColorData_.__INSTANCE);
        builder.entity(Device_.__INSTANCE);
        builder.entity(DeviceConfig_.__INSTANCE);
        builder.entity(DeviceMemo_.__INSTANCE);
        builder.entity(LayoutData_.__INSTANCE);
        builder.entity(SceneData_.__INSTANCE);
        builder.entity(UserData_.__INSTANCE);
        builder.entity(UserIdentity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // 12 is the highest entity id in use (AnalysisItem), and the uid is the one AnalysisItem
        // declares. The other entity ids are 1, 2, 3, 4, 5, 7, 8, 9 and 10.
        modelBuilder.lastEntityId(12, 5894444390294812861L);
        // Equals the index id on AnalysisItem.parentId, the highest of the index ids used below
        // (1, 3, 4, 6, 7, 8, 9, 10, 12).
        modelBuilder.lastIndexId(12, 4883194862598226000L);
        // Recorded although none of the buildEntity methods here add a standalone relation; the
        // relation-style properties further down use property ids and index ids instead.
        modelBuilder.lastRelationId(1, 108174533329272104L);
        // Each buildEntity method ends with entityDone, so one entity is closed before the next
        // entity call starts.
        buildEntityAnalysisData(modelBuilder);
        buildEntityAnalysisItem(modelBuilder);
        buildEntityColorData(modelBuilder);
        buildEntityDevice(modelBuilder);
        buildEntityDeviceConfig(modelBuilder);
        buildEntityDeviceMemo(modelBuilder);
        buildEntityLayoutData(modelBuilder);
        buildEntitySceneData(modelBuilder);
        buildEntityUserData(modelBuilder);
        buildEntityUserIdentity(modelBuilder);
        // Serialises everything declared above into the byte array that builder passes to
        // BoxStoreBuilder.
        return modelBuilder.build();
    }

    /**
     * Same pattern as every method below: id(entity id, uid), then lastPropertyId with the highest
     * property id and its uid, then one line per property with its id/uid pair and any flags or
     * index id.
     */
    private static void buildEntityAnalysisData(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AnalysisData");
        // The last property id 5 and its uid repeat those of portIdx, the highest property id in
        // this entity.
        entityBuilder.id(10, 7376999679664031237L).lastPropertyId(5, 1095116526241533067L);
        entityBuilder.property("id", 6).id(1, 4007046398460485186L).flags(1);
        // Carries index id 10 and its uid; every index id in the model is distinct.
        entityBuilder.property("device", 9).id(2, 497483900160251423L).flags(2048)
                .indexId(10, 8800241714810950782L);
        entityBuilder.property("startX", 5).id(3, 3222731928395108786L);
        entityBuilder.property("startY", 5).id(4, 8023490472737060974L);
        entityBuilder.property("portIdx", 5).id(5, 1095116526241533067L);
        entityBuilder.entityDone();
    }

    private static void buildEntityAnalysisItem(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AnalysisItem");
        entityBuilder.id(12, 5894444390294812861L).lastPropertyId(5, 414223063310191082L);
        // Only AnalysisItem and UserIdentity set entity-level flags, and they are also the only
        // two entities with a property that names a target entity.
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4479734075660051225L).flags(1);
        entityBuilder.property("x", 5).id(2, 6994507646314512668L);
        entityBuilder.property("y", 5).id(3, 5360151375995782663L);
        entityBuilder.property("index", 5).id(4, 3269124993615540861L);
        // The extra strings name the target entity AnalysisData and "parent"; the property has id
        // 5, which is also this entity's last property id, and index id 12, which lastIndexId in
        // getModel records.
        entityBuilder.property("parentId", "AnalysisData", "parent", 11).id(5, 414223063310191082L)
                .flags(1544).indexId(12, 4883194862598226000L);
        entityBuilder.entityDone();
    }

    private static void buildEntityColorData(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ColorData");
        // Properties 1 to 6 are declared, yet 7 is recorded as the last property id, so this value
        // is not derived from the declared properties and cannot be recomputed from them.
        entityBuilder.id(3, 4800988080578357978L).lastPropertyId(7, 5139183769861682010L);
        entityBuilder.property("id", 6).id(1, 3050156605470245142L).flags(1);
        entityBuilder.property("red", 5).id(2, 2981670954734957607L);
        entityBuilder.property("green", 5).id(3, 2515123247907852985L);
        entityBuilder.property("blue", 5).id(4, 8992223645255557811L);
        entityBuilder.property("alpha", 7).id(5, 6593833427535617684L);
        entityBuilder.property("hex", 9).id(6, 8869015108408780806L);
        entityBuilder.entityDone();
    }

    private static void buildEntityDevice(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Device");
        // Property ids do not follow declaration order: deviceMode through devicePwd use 8 to 11,
        // while rssi, project and projectLast use 5 to 7, and id 4 is absent. The last property
        // id, 11, is devicePwd's.
        entityBuilder.id(7, 1141417362011248400L).lastPropertyId(11, 2908419178006890039L);
        entityBuilder.property("id", 6).id(1, 6514182951667689358L).flags(1);
        entityBuilder.property("deviceName", 9).id(2, 7475699212936371734L).flags(2080)
                .indexId(6, 8941809965834289275L);
        entityBuilder.property("deviceAddress", 9).id(3, 1857818041952958828L);
        entityBuilder.property("deviceMode", 9).id(8, 1892084705579016219L);
        entityBuilder.property("deviceType", 9).id(9, 1723979393766447170L);
        entityBuilder.property("deviceMemo", 9).id(10, 2193440523196419100L);
        entityBuilder.property("devicePwd", 9).id(11, 2908419178006890039L);
        entityBuilder.property("rssi", 5).id(5, 5882560407285147284L);
        entityBuilder.property("project", 9).id(6, 5298082819222489271L);
        entityBuilder.property("projectLast", 9).id(7, 7295727290401464281L);
        entityBuilder.entityDone();
    }

    private static void buildEntityDeviceConfig(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DeviceConfig");
        // The last property id, 21, belongs to whiteVList. Ids 7, 11 and 14 to 16 do not appear
        // among the properties below.
        entityBuilder.id(9, 2309130495977819596L).lastPropertyId(21, 7209839444216943907L);
        entityBuilder.property("id", 6).id(1, 3768854369391742282L).flags(1);
        entityBuilder.property("device", 9).id(2, 4744494743323447258L).flags(2080)
                .indexId(9, 7675387858550737467L);
        entityBuilder.property("memo", 9).id(3, 6891984620214508913L);
        entityBuilder.property("version", 9).id(4, 3609519551376098232L);
        entityBuilder.property("totalCap", 5).id(5, 5046794680275744844L);
        entityBuilder.property("remainCap", 5).id(6, 3165342842622277079L);
        entityBuilder.property("layWidth", 5).id(8, 3837310637342279379L);
        entityBuilder.property("layHeight", 5).id(9, 5015192373371282207L);
        entityBuilder.property("speed", 5).id(10, 9090763613757620311L);
        entityBuilder.property("chipIndex", 5).id(12, 6050498034007401256L);
        entityBuilder.property("rgbType", 5).id(13, 2899791374357150855L);
        entityBuilder.property("gamma", 5).id(17, 2598637562249965146L);
        // The four list-named properties share flags(2), the same flags that SceneData gives
        // rgbList, whiteIList and whiteVList, which SceneDataCursor writes through ListConverter.
        entityBuilder.property("brights", 9).id(18, 8728046699214124815L).flags(2);
        entityBuilder.property("rgbList", 9).id(19, 4783518867829395514L).flags(2);
        entityBuilder.property("whiteIList", 9).id(20, 4491680644613803320L).flags(2);
        entityBuilder.property("whiteVList", 9).id(21, 7209839444216943907L).flags(2);
        entityBuilder.entityDone();
    }

    private static void buildEntityDeviceMemo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DeviceMemo");
        // DeviceMemo holds entity id 1, and its deviceId index below holds index id 1.
        entityBuilder.id(1, 5415385834432183175L).lastPropertyId(4, 439291839537049024L);
        entityBuilder.property("id", 6).id(1, 3834277366911148624L).flags(1);
        entityBuilder.property("deviceId", 9).id(2, 3557179750679165008L).flags(2080)
                .indexId(1, 8890504622110859075L);
        entityBuilder.property("inputPwd", 9).id(3, 775563024296802981L);
        entityBuilder.property("inputMemo", 9).id(4, 439291839537049024L);
        entityBuilder.entityDone();
    }

    private static void buildEntityLayoutData(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("LayoutData");
        // Entity id 5 and the property ids below mirror LayoutData_. isShow takes id 9 but is
        // declared before createDate with id 8, and the last property id carries isShow's uid.
        entityBuilder.id(5, 1826160444261131054L).lastPropertyId(9, 246287433683746596L);
        entityBuilder.property("id", 6).id(1, 3727687691035651487L).flags(1);
        entityBuilder.property("name", 9).id(2, 3020895920393164183L).flags(2048)
                .indexId(7, 4476605155361719604L);
        entityBuilder.property("deviceName", 9).id(3, 6949305419648290169L);
        entityBuilder.property("screenWidth", 5).id(4, 5639394292086946858L);
        entityBuilder.property("screenHeight", 5).id(5, 7646706903254191658L);
        entityBuilder.property("portConfig", 9).id(6, 1916718653301723188L);
        entityBuilder.property("image", 9).id(7, 608539670292913143L);
        // Type code 1 here pairs with boolean.class for isShow in LayoutData_, as code 9 pairs
        // with String and 5 with int for the other fields.
        entityBuilder.property("isShow", 1).id(9, 246287433683746596L);
        entityBuilder.property("createDate", 9).id(8, 8875177202077730772L);
        entityBuilder.entityDone();
    }

    private static void buildEntitySceneData(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SceneData");
        // Twenty-five properties are declared with ids ranging up to 46, and the last property id
        // is layerType2's.
        entityBuilder.id(8, 8930103660703887500L).lastPropertyId(46, 8159478828488127342L);
        entityBuilder.property("id", 6).id(1, 7675459730643697953L).flags(1);
        entityBuilder.property("title", 9).id(2, 8088801035949181978L).flags(2048)
                .indexId(8, 4877339089775657231L);
        entityBuilder.property("name", 9).id(3, 1845909754608193644L);
        entityBuilder.property("device", 9).id(4, 6789977888686138338L);
        entityBuilder.property("size", 5).id(5, 1015140381294210588L);
        entityBuilder.property("type", 5).id(6, 5000565221362212873L);
        entityBuilder.property("play", 1).id(20, 2197218504378704617L);
        entityBuilder.property("width", 5).id(9, 1094688205626824864L);
        entityBuilder.property("height", 5).id(10, 1212792561535413192L);
        entityBuilder.property("ports", 9).id(39, 7471074400250242518L);
        entityBuilder.property("frame", 5).id(19, 4033737278050605689L);
        entityBuilder.property("offset", 5).id(38, 7496180052117743665L);
        entityBuilder.property("chipIndex", 5).id(22, 1744967310305985279L);
        entityBuilder.property("rgbType", 5).id(23, 707257959444761858L);
        entityBuilder.property("gamma", 5).id(27, 2386357559719549609L);
        entityBuilder.property("mode", 5).id(29, 180207754107640589L);
        entityBuilder.property("blend", 5).id(43, 4289947440808192398L);
        entityBuilder.property("layers", 5).id(44, 6979181834303366848L);
        entityBuilder.property("layerType1", 5).id(45, 3190087791728119511L);
        entityBuilder.property("layerType2", 5).id(46, 8159478828488127342L);
        // SceneDataCursor stores these three lists under property ids 40, 41 and 42 after
        // converting them with ListConverter.
        entityBuilder.property("rgbList", 9).id(40, 796710124466784759L).flags(2);
        entityBuilder.property("whiteIList", 9).id(41, 1354826576780123341L).flags(2);
        entityBuilder.property("whiteVList", 9).id(42, 4606015473055243488L).flags(2);
        entityBuilder.property("count", 5).id(21, 4124866779247458497L);
        // Declared last but holds property id 8, which is why SceneDataCursor names its slot
        // __id8.
        entityBuilder.property("config", 9).id(8, 889904402656316834L);
        entityBuilder.entityDone();
    }

    private static void buildEntityUserData(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UserData");
        entityBuilder.id(2, 1721174150401600474L).lastPropertyId(34, 6037449302648111837L);
        // Uses flags 129 where the id property of every other entity in this model uses flags(1).
        entityBuilder.property("id", 6).id(1, 5994057143358972534L).flags(129);
        entityBuilder.property("userId", 9).id(3, 4828779646740381495L).flags(2048)
                .indexId(3, 33341463768753862L);
        entityBuilder.property("token", 9).id(24, 5106228494035971441L);
        entityBuilder.property("refreshToken", 9).id(25, 4246727373164499285L);
        // Holds the highest property id, 34, which is recorded as the last property id above.
        entityBuilder.property("loginTime", 6).id(34, 6037449302648111837L);
        entityBuilder.property("expireTimeSpan", 6).id(26, 394511007358711232L);
        entityBuilder.property("isNewer", 1).id(33, 7259900749418080382L);
        entityBuilder.property("avatar", 9).id(27, 3868286460622871544L);
        entityBuilder.property("nick", 9).id(28, 1908087902725748127L);
        entityBuilder.property("sex", 9).id(29, 180416524609594452L);
        entityBuilder.property("area", 9).id(30, 5334136528007191717L);
        entityBuilder.property("address", 9).id(31, 7592262232719679632L);
        entityBuilder.property("createTime", 9).id(32, 1278528040063346806L);
        entityBuilder.entityDone();
    }

    private static void buildEntityUserIdentity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UserIdentity");
        entityBuilder.id(4, 8009749677233531508L).lastPropertyId(6, 505093691921562071L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8526115268381477932L).flags(1);
        entityBuilder.property("identityId", 9).id(2, 7337177041325836740L);
        entityBuilder.property("userId", 9).id(3, 2409248487268409829L);
        entityBuilder.property("identifier", 9).id(4, 2862749828073168823L);
        entityBuilder.property("identityType", 9).id(5, 4030527517686734569L);
        // Names UserData as its target along with "userInfo", and carries index id 4, which is
        // distinct from every other index id here.
        entityBuilder.property("userInfoId", "UserData", "userInfo", 11).id(6, 505093691921562071L)
                .flags(1544).indexId(4, 8857916636568012890L);
        entityBuilder.entityDone();
    }
}
