/*
 * Builds one DAO per entity type (AirPlayConfig, Link and LocalVideoMedia) over a single database
 * handle, and registers each under its entity class so that the inherited session methods route
 * entities to the right DAO. Each DAO gets its own copy of its configuration from the shared map,
 * with its identity cache set to the requested scope type.
 */
package com.evvetia.moonplayer.dataservice.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig airPlayConfigDaoConfig;
    private final DaoConfig linkDaoConfig;
    private final DaoConfig localVideoMediaDaoConfig;

    private final AirPlayConfigDao airPlayConfigDao;
    private final LinkDao linkDao;
    private final LocalVideoMediaDao localVideoMediaDao;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map. The map needs an entry for each of the three DAO classes, or get returns null
        // and the clone call throws.
        airPlayConfigDaoConfig = daoConfigMap.get(AirPlayConfigDao.class).clone();
        airPlayConfigDaoConfig.initIdentityScope(type);

        linkDaoConfig = daoConfigMap.get(LinkDao.class).clone();
        linkDaoConfig.initIdentityScope(type);

        localVideoMediaDaoConfig = daoConfigMap.get(LocalVideoMediaDao.class).clone();
        localVideoMediaDaoConfig.initIdentityScope(type);

        airPlayConfigDao = new AirPlayConfigDao(airPlayConfigDaoConfig, this);
        linkDao = new LinkDao(linkDaoConfig, this);
        localVideoMediaDao = new LocalVideoMediaDao(localVideoMediaDaoConfig, this);

        registerDao(AirPlayConfig.class, airPlayConfigDao);
        registerDao(Link.class, linkDao);
        registerDao(LocalVideoMedia.class, localVideoMediaDao);
    }
    
    /**
     * Empties the identity caches of all three DAOs, so later loads read from the database instead
     * of returning cached instances; stored rows are untouched.
     */
    public void clear() {
        airPlayConfigDaoConfig.clearIdentityScope();
        linkDaoConfig.clearIdentityScope();
        localVideoMediaDaoConfig.clearIdentityScope();
    }

    public AirPlayConfigDao getAirPlayConfigDao() {
        return airPlayConfigDao;
    }

    public LinkDao getLinkDao() {
        return linkDao;
    }

    public LocalVideoMediaDao getLocalVideoMediaDao() {
        return localVideoMediaDao;
    }

}
