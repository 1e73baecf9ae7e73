-- The JPetStore tables on HSQLDB 1.8, named as eva maps the classes of com.ibatis.jpetstore.domain:
-- the table of @Entity(name) or @TableNaming(table), a column per property named by its path,
-- or by @ColumnNaming / @Column(name) where given. An entity reference is stored as its key.
-- Columns stand in property-name order (ORMapperFactory turns GlobalSwitch on), the order the
-- generated mappers check each column's position against.
-- The tables are dropped first, so the script can run again in the same process.

drop table signon if exists;
drop table account if exists;
drop table profile if exists;
drop table bannerdata if exists;
drop table lineitem if exists;
drop table orderstatus if exists;
drop table orders_lineItems if exists;
drop table orders if exists;
drop table inventory if exists;
drop table item if exists;
drop table product if exists;
drop table category if exists;
drop table sequence if exists;

create table category (
    categoryId varchar(10) not null,
    description varchar(255),
    name varchar(80),
    primary key (categoryId)
);

create table product (
    category varchar(10) not null,
    description varchar(255),
    name varchar(80),
    productId varchar(10) not null,
    primary key (productId)
);

create table item (
    itemId varchar(10) not null,
    productid varchar(10) not null,
    primary key (itemId)
);

create table inventory (
    itemid varchar(10) not null,
    quantity integer not null,
    primary key (itemid)
);

create table bannerdata (
    bannername varchar(255),
    favcategory varchar(80) not null,
    primary key (favcategory)
);

create table profile (
    banneropt boolean,
    favcategory varchar(80),
    langpref varchar(80),
    mylistopt boolean,
    userid varchar(80) not null,
    primary key (userid)
);

create table account (
    userid varchar(80) not null,
    primary key (userid)
);

create table signon (
    username varchar(80) not null,
    password varchar(25) not null,
    primary key (username)
);

create table orders (
    userid varchar(80) not null,
    orderId integer not null,
    primary key (orderId)
);

-- Order.lineItems: its list table, one row per list position (idx0), keyed by the order.
create table orders_lineItems (
    idx0 integer not null,
    val_lineNumber integer not null,
    val_order_orderId integer not null,
    lineItems_orderId integer not null,
    primary key (idx0, lineItems_orderId)
);

create table orderstatus (
    orderid integer not null,
    status varchar(2),
    timestamp date,
    primary key (orderid)
);

create table lineitem (
    itemid varchar(10) not null,
    lineNumber integer not null,
    orderid integer not null,
    quantity integer not null,
    primary key (orderid, lineNumber)
);

create table sequence (
    name varchar(30) not null,
    nextId integer not null,
    primary key (name)
);
